/*
 * Records which repayment method was checked in one of three radio groups on a MortgageActivity.
 * kind picks the field to write: 0 writes repayMethod1, 1 writes repayMethod2 and 2 writes
 * repayMethod3. Before storing the Chinese label, each branch calls loadInterstitial with the
 * activity and a callback.
 */
package com.velderio.result

import android.widget.RadioGroup
import app.storage.permission.loadInterstitial
import app.ui.bill.action.UnitProvider
import app.ui.bill.action.UnitSupplier
import com.qs.callshow.wowfun.R

class RepaymentRadioListener(
    private val kind: Int,
    private val target: MortgageActivity
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Check IDs other than rb1 and rb2 fall through and change nothing.
        when (kind) {
            0 -> when (checkedId) {
                R.id.rb1 -> {
                    // The interstitial call runs before the label is stored.
                    loadInterstitial(target, UnitProvider)
                    target.repayMethod1 = "等额本息"
                }
                R.id.rb2 -> {
                    loadInterstitial(target, UnitProvider)
                    target.repayMethod1 = "等额本金"
                }
            }
            1 -> when (checkedId) {
                R.id.rb1 -> {
                    loadInterstitial(target, UnitSupplier)
                    target.repayMethod2 = "等额本息"
                }
                R.id.rb2 -> {
                    // In kinds 1 and 2, rb2 passes CityListProvider, whose invoke does nothing.
                    loadInterstitial(target, CityListProvider)
                    target.repayMethod2 = "等额本金"
                }
            }
            2 -> when (checkedId) {
                R.id.rb1 -> {
                    loadInterstitial(target, UnitSupplier)
                    target.repayMethod3 = "等额本息"
                }
                R.id.rb2 -> {
                    loadInterstitial(target, CityListProvider)
                    target.repayMethod3 = "等额本金"
                }
            }
            else -> throw NullPointerException()
        }
    }
}
