package app.bill.ui

/** Callback that does nothing when invoked. */
object AgreementDialog : () -> Unit {
    /**
     * As an object, one shared instance serves every caller.
     */
    override fun invoke() {}
}
