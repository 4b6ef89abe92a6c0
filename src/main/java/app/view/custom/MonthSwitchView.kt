package app.view.custom

/** The month switch of the bill book's top bar: a click on it opens the month choice. */
class MonthSwitchView {
    fun interface OnMonthClickListener {
        fun onMonthClick()
    }
}
