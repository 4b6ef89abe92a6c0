/*
 * Click handler for the bill screen's save action that hands the activity and a BillSaveAction to
 * loadInterstitial on every click.
 */
package com.app.main.bill

import android.view.View
import app.storage.permission.loadInterstitial
import com.lorvivan.cgyvjeifvc.bill.AddBillActivity
import com.lorvivan.cgyvjeifvc.bill.BillSaveAction

class SaveClickListener(private val activity: AddBillActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        loadInterstitial(activity, BillSaveAction(activity))
    }

}
