package ledger.widget.header

/** A header bar whose action button runs a [Listener]. */
class HeaderView {
    fun interface Listener {
        fun run()
    }
}
