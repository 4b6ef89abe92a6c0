package com.velderio.result

import android.widget.RadioGroup
import app.storage.permission.loadInterstitial
import app.ui.bill.action.UnitProvider as AgreementDialog
import app.ui.bill.action.UnitSupplier as PrivacyPolicySpan
import com.velderio.result.CityListProvider as UnitHandler
import app.ui.bill.action.UnitProvider
import app.ui.bill.action.UnitSupplier
import com.velderio.result.CityListProvider as PelraTor
import com.qs.callshow.wowfun.R

/**
 * kind selects the field written: 0 sets repayMethod1, 1 sets repayMethod2 and 2 sets
 * repayMethod3.
 */
class RepaymentRadioListener(
    private val kind: Int,
    private val target: MortgageActivity
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Any other kind throws on the first check change, not when the listener is built.
        when (kind) {
            // Checked ids other than rb1 and rb2 leave the field unchanged.
            0 -> when (checkedId) {
                R.id.rb1 -> {
                    // The interstitial call runs before the label is stored, and each button
                    // passes its own callback.
                    loadInterstitial(target, UnitProvider)
                    target.repayMethod1 = "等额本息"
                }
                R.id.rb2 -> {
                    loadInterstitial(target, AgreementDialog)
                    target.repayMethod1 = "等额本金"
                }
            }
            1 -> when (checkedId) {
                R.id.rb1 -> {
                    loadInterstitial(target, PrivacyPolicySpan)
                    target.repayMethod2 = "等额本息"
                }
                R.id.rb2 -> {
                    loadInterstitial(target, PelraTor)
                    target.repayMethod2 = "等额本金"
                }
            }
            2 -> when (checkedId) {
                R.id.rb1 -> {
                    loadInterstitial(target, UnitSupplier)
                    target.repayMethod3 = "等额本息"
                }
                R.id.rb2 -> {
                    loadInterstitial(target, UnitHandler)
                    target.repayMethod3 = "等额本金"
                }
            }
            else -> throw NullPointerException()
        }
    }
}
