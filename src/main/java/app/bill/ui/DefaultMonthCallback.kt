package app.bill.ui

/**
 * 默认回调，不做任何操作
 * DefaultMonthCallback
 */
internal object DefaultMonthCallback : () -> Unit {

    /**
     * A callback that does nothing, for callers that must pass one but need no follow-up.
     */
    override fun invoke() {
        // nothing to do
    }
}
