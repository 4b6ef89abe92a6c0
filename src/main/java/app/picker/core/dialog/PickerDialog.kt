/*
 * Builds a dialog of up to six NumberPicker wheels from a PickerConfig and, on confirm, turns
 * their values into a Date for the config's listener. The init block does all the setup, so the
 * config must be complete before construction and its activity must be non-null. Hidden wheels
 * still hold values: on confirm a hidden day, hour, minute or second is reset, while a hidden year
 * or month keeps the selected date's value.
 */
package app.picker.core.dialog

import android.app.Dialog
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import app.picker.style.PickerConfig
import com.qs.callshow.wowfun.R
import java.util.Calendar

/** A dialog of date wheels set up by a [PickerConfig]; confirming hands the chosen date to its listener. */
class PickerDialog(private val config: PickerConfig) : Dialog(config.activity!!) {

    /**
     * Calendar fields in wheel order. Their indices line up with columns, labels and the view ids
     * below.
     */
    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val wheels: List<NumberPicker>

    init {
        setContentView(config.layoutId)
        setCancelable(config.cancelable)
        setCanceledOnTouchOutside(config.isCanceledOnTouchOutside)
        val labels = arrayOf(config.yearLabel, config.monthLabel, config.dayLabel, config.hourLabel, config.minuteLabel, config.secondLabel)
        // Year bounds come from minDate and maxDate, else 1900 to 2100. The day wheel always spans
        // 1 to 31 whatever the month, and the day is clamped on confirm.
        val min = intArrayOf(config.minDate?.get(Calendar.YEAR) ?: 1900, 1, 1, 0, 0, 0)
        val max = intArrayOf(config.maxDate?.get(Calendar.YEAR) ?: 2100, 12, 31, 23, 59, 59)
        val selected = config.selectedDate ?: Calendar.getInstance()
        wheels = listOf(R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second).mapIndexed { i, id ->
            findViewById<NumberPicker>(id).apply {
                visibility = if (config.columns[i]) View.VISIBLE else View.GONE
                minValue = min[i]
                maxValue = max[i]
                // Calendar months run from 0 to 11, so the month wheel shows them plus one. For
                // example, March (2) shows as 3.
                value = selected.get(fields[i]) + if (i == 1) 1 else 0
                wrapSelectorWheel = config.isCyclic
                // Appends the column's label to each number shown.
                setFormatter { "$it${labels[i]}" }
            }
        }
        findViewById<TextView>(R.id.tvTitle).apply {
            text = config.title
            setTextColor(config.titleTextColor)
            visibility = if (config.showTitle) View.VISIBLE else View.INVISIBLE
        }
        button(R.id.btnCancel, config.cancelText ?: "取消", config.cancelTextColor) { dismiss() }
        button(R.id.btnSubmit, config.confirmText ?: "确定", config.confirmTextColor) {
            val date = Calendar.getInstance()
            // Set with day 1 first so the month's length is known before the day is set. The month
            // wheel's value is turned back to 0-based.
            date.set(wheels[0].value, wheels[1].value - 1, 1, wheels[3].value, wheels[4].value, wheels[5].value)
            // For example, 31 in February 2023 becomes 28 rather than rolling into March.
            date.set(Calendar.DAY_OF_MONTH, minOf(wheels[2].value, date.getActualMaximum(Calendar.DAY_OF_MONTH)))
            // For example, a date-only picker yields midnight on the chosen day.
            for (i in fields.indices) if (!config.columns[i] && i > 1) date.set(fields[i], if (i == 2) 1 else 0)
            // it is the submit button's view.
            config.listener?.onTimeSelected(date.time, it)
            dismiss()
        }
    }

    /**
     * Applies the label, the color and the config's button text size, which the textSize setter
     * reads as sp.
     */
    private fun button(id: Int, label: String, color: Int, onClick: (View) -> Unit) {
        findViewById<TextView>(id).apply {
            text = label
            setTextColor(color)
            textSize = config.buttonTextSize.toFloat()
            setOnClickListener(onClick)
        }
    }
}
