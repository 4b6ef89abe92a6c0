/*
 * Header listener that passes loadInterstitial the panel's activity and a callback that starts
 * AddBillActivity for a result with request code 100.
 */
package app.bill.ui

import android.content.Intent
import com.lorvivan.cgyvjeifvc.bill.AddBillActivity
import app.bill.ui.bill.CalendarPanel
import app.storage.permission.loadInterstitial
import ledger.widget.header.HeaderView

class RequestActivityAction(
    private val calendarPanel: CalendarPanel
) : HeaderView.Listener {

    override fun run() {
        // requireActivity throws if the panel is not attached to an activity.
        val activity = calendarPanel.requireActivity()
        loadInterstitial(activity) {
            calendarPanel.startActivityForResult(
                Intent(calendarPanel.activity, AddBillActivity::class.java),
                100
            )
        }
    }
}
