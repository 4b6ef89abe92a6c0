package app.picker.listener

import android.view.View
import java.util.Date

/** A picker listener that takes the chosen date through [onSelect]. */
interface DateListener : OnTimeSelectListener {
    fun onSelect(date: Date?, v: View?)

    override fun onTimeSelected(date: Date, view: View?) = onSelect(date, view)
}
