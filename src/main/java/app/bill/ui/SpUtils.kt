/*
 * Handles a month chosen in a picker by storing it as a "yyyy-MM" string on the panel reached
 * through owner.outer.outer. It then shows the year and month, clears both loading flags and
 * reloads the bill list.
 */
package app.bill.ui

import android.view.View
import android.widget.TextView
import app.picker.listener.OnTimeSelectListener
import com.qs.callshow.wowfun.R
import java.text.SimpleDateFormat
import java.util.Date

internal class SpUtils(val owner: MonthPickerDialogHandler) : OnTimeSelectListener {
    override fun onTimeSelected(date: Date, view: View?) {
        val format = SimpleDateFormat("yyyy-MM")
        val panel = owner.outer.outer
        panel.currentMonth = format.format(date)
        // Splitting on the hyphen gives the year first and the month second, which "MM" pads to
        // two digits.
        val list = panel.currentMonth.split("-")
        val year = panel.findViewById<TextView>(R.id.tv_year)
        year.setText(list[0])
        val month = panel.findViewById<TextView>(R.id.tv_month)
        month.setText(list[1])
        panel.refreshing = false
        panel.loadingMore = false
        panel.updateBillList()
    }
}
