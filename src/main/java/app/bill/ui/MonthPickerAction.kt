/*
 * Handles a month-switch click by handing the host activity and a MonthPickerDialogHandler
 * wrapping this action to loadInterstitial.
 */
package app.bill.ui

import app.bill.ui.bill.CalendarPanel
import app.storage.permission.loadInterstitial
import app.view.custom.MonthSwitchView

/**
 * 加载广告之后选择日期
 * MonthPickerAction
 */
internal class MonthPickerAction(
    val fragment: CalendarPanel
) : MonthSwitchView.OnMonthClickListener {

    val outer get() = fragment

    override fun onMonthClick() {
        val activity = fragment.requireActivity()
        loadInterstitial(activity, MonthPickerDialogHandler(this))
    }
}
