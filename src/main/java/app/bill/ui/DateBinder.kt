/*
 * Handles a date picker selection for AddBillActivity. The date is formatted as yyyy-MM-dd, shown
 * in tv_time and stored as the same string in host.currentDate, and then an Umeng event is logged.
 * Formatting needs a non-null date.
 */
package app.bill.ui

import android.view.View
import android.widget.TextView
import app.picker.listener.DateListener
import com.qs.callshow.wowfun.R
import com.umeng.analytics.MobclickAgent
import com.lorvivan.cgyvjeifvc.bill.AddBillActivity
import java.text.SimpleDateFormat
import java.util.Date

class DateBinder(val host: AddBillActivity):DateListener {
    override fun onSelect(date: Date?, v: View?) {
        val format = SimpleDateFormat("yyyy-MM-dd")
        val textView = host.findCachedViewById(R.id.tv_time) as TextView
        textView.text = format.format(date)
        host.currentDate = format.format(date)
        MobclickAgent.onEvent(host, "appendBillDate")
    }
}
