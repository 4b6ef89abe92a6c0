/*
 * A no-op function object for places that require a () -> Unit callback.
 */
package app.bill.ui

object PrivacyPolicySpan : () -> Unit {

    override fun invoke() {}

}
