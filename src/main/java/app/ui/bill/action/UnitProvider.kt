package app.ui.bill.action

import kotlin.jvm.internal.Lambda

/**
 * No-op callback that only returns Unit when invoked.
 */
object UnitProvider : Lambda<Unit>(0), () -> Unit {

    override fun invoke(): Unit {
        return Unit
    }

}
