/*
 * Builds and shows a month picker after logging a chooseMonth analytics event, taking its initial
 * selection from the fragment's current month string. The picker's result goes to an SpUtils
 * instance that wraps this handler, and its colours come from the fragment's resources.
 */
package app.bill.ui

import app.picker.core.dialog.PickerDialog
import app.picker.style.PickerConfig
import com.accounting.app.R
import com.umeng.analytics.MobclickAgent
import java.util.Calendar

/**
 * 选择月份弹窗
 * MonthPickerDialogHandler
 */
internal class MonthPickerDialogHandler(
    val action: MonthPickerAction
) : () -> Unit {

    val outer get() = action

    override fun invoke() {
        MobclickAgent.onEvent(action.fragment.activity, "chooseMonth")
        // currentMonth must hold at least two dash-separated integers, year then 1-based month, or
        // the indexing or toInt throws. Month 7 becomes Calendar index 6, and the day is fixed to
        // 1.
        val v = action.fragment.currentMonth.split("-")
        val minDate = Calendar.getInstance()
        minDate.set(1900, 0, 1)
        val maxDate = Calendar.getInstance()
        maxDate.set(2100, 0, 1)
        val selectedDate = Calendar.getInstance()
        selectedDate.set(v[0].toInt(), v[1].toInt() - 1, 1)
        PickerDialog(PickerConfig(2).apply {
            activity = action.fragment.activity
            listener = SpUtils(this@MonthPickerDialogHandler)
            // Only the first two of the six columns are switched on, which fits only the year and
            // month labels being non-empty.
            columns = booleanArrayOf(true, true, false, false, false, false)
            cancelText = "取消"
            confirmText = "确定"
            buttonTextSize = 20
            wheelTextSize = 20
            title = "选择月份"
            showTitle = false
            cancelable = false
            cancelTextColor = action.fragment.resources.getColor(R.color.blue_main_light)
            confirmTextColor = action.fragment.resources.getColor(R.color.blue_main)
            titleTextColor = action.fragment.resources.getColor(R.color.blue_main)
            wheelTextColor = action.fragment.resources.getColor(R.color.blue_main)
            dividerColor = action.fragment.resources.getColor(R.color.blue_main_light)
            this.selectedDate = selectedDate
            this.minDate = minDate
            this.maxDate = maxDate
            yearLabel = "年"
            monthLabel = "月"
            hourLabel = ""
            minuteLabel = ""
            secondLabel = ""
            dayLabel = ""
            isCyclic = false
            isCanceledOnTouchOutside = false
        }).show()
    }
}
