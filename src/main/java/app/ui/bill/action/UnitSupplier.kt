/*
 * A no-op function object for places that require a () -> Unit callback.
 */
package app.ui.bill.action

object UnitSupplier : () -> Unit {

    override fun invoke() {}

}
