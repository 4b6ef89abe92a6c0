package app.picker.listener

import android.view.View
import java.util.Date

/** Receives the date chosen in a [app.picker.core.dialog.PickerDialog]. */
fun interface OnTimeSelectListener {
    fun onTimeSelected(date: Date, view: View?)
}
