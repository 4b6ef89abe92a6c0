/*
 * A no-op function object for places that require a () -> Unit callback.
 */
package app.ui.bill.action

object UnitProvider : () -> Unit {

    override fun invoke() {}

}
