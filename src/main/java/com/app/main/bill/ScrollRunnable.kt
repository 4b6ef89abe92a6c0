/*
 * Runnable that scrolls the bill screen's scroll view down for positions 0 to 3 and throws for any
 * other position.
 */
package com.app.main.bill

import android.widget.ScrollView
import com.lorvivan.cgyvjeifvc.bill.AddBillActivity
import com.qs.callshow.wowfun.R

/**
 * activity must be an AddBillActivity, since run casts it.
 */
class ScrollRunnable(private val position: Int, private val activity: Any): Runnable {
    override fun run() {
        when(position) {
            0, 2, 1, 3 -> {
                // Scrolls the page down by half of the stored height
                (activity as AddBillActivity).findViewById<ScrollView>(R.id.scroll).scrollBy(0, activity.screenHeight/2)
            }
            else -> throw NullPointerException()
        }
    }

}
