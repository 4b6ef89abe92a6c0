package app.bill.ui

import kotlin.jvm.internal.Lambda

/**
 * No-op callback; invoking it has no effect beyond returning Unit.
 */
object PrivacyPolicySpan : Lambda<Unit>(0), () -> Unit {

    override fun invoke(): Unit {
        return Unit
    }

}
