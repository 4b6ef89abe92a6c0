package app.picker.style

import android.app.Activity
import app.picker.listener.OnTimeSelectListener
import app.picker.wheel.style.AgreementDialog
import java.util.Calendar

/**
 * Settings of a [app.picker.core.dialog.PickerDialog]: which of the year, month, day, hour, minute
 * and second wheels it shows, their range and labels, and its texts and colours.
 */
class PickerConfig(type: Int) : AgreementDialog(type) {
    var activity: Activity? = null
    var listener: OnTimeSelectListener? = null
    var columns: BooleanArray = columnEnabled
    var buttonTextSize = 17
    var wheelTextSize = 18
    var showTitle = true
    var cancelTextColor = colorCancel
    var confirmTextColor = colorConfirm
    var titleTextColor = colorTitle
    var wheelTextColor = textColorCenter
    var minDate: Calendar? = null
    var maxDate: Calendar? = null
    var yearLabel = ""
    var monthLabel = ""
    var dayLabel = ""
    var hourLabel = ""
    var minuteLabel = ""
    var secondLabel = ""
    var isCanceledOnTouchOutside = true
}
