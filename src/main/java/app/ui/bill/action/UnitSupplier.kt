package app.ui.bill.action

import kotlin.jvm.internal.Lambda

/**
 * No-op callback; invoking it has no effect beyond returning Unit.
 */
object UnitSupplier : Lambda<Unit>(0), () -> Unit {

    override fun invoke(): Unit {
        return Unit
    }

}
