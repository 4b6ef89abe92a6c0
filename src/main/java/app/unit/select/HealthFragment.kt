/*
 * Shows a grid of calculator shortcuts and opens the matching screen for each tap. Every click
 * handler calls loadInterstitial with the host activity and starts its target screen only from the
 * callback passed to it. The unit shortcut opens UnitPickerActivity for a result instead, and
 * onActivityResult writes the picked unit's name back onto that same view. All handlers are wired
 * in loadData, while initData stays empty.
 */
package app.unit.select

import android.content.Intent
import android.widget.TextView
import app.storage.permission.loadInterstitial
import app.pet.fragment.LazyLoadFragment
import app.common.helper.ClickHelper
import app.util.view.StatusBarHelper
import common.util.LogUtils
import com.qs.callshow.wowfun.R
import com.lorvivan.cgyvjeifvc.csvohu.deduction.TaxCalcActivity
import com.talbetix.calculator.BmiActivity
import com.talbetix.calculator.BodyWeightActivity
import com.talbetix.calculator.HealthIndexActivity
import com.talbetix.calculator.UnitPickerActivity
import com.velderio.result.MortgageActivity
import org.jetbrains.anko.support.v4.startActivity

class HealthFragment : LazyLoadFragment() {

    override fun onResume() {
        super.onResume()
        // Clears the isMineNative flag on every resume; when the flag is already false nothing is
        // written.
        if (LogUtils.getBoolean("isMineNative")) {
            LogUtils.put("isMineNative", false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun getLayoutId(): Int {
        return R.layout.calculator_activity
    }

    override fun initData() {

    }

    override fun loadData() {
        StatusBarHelper.setStatusBarPadding(requireActivity(), requireView().findViewById(R.id.compute_top))
        ClickHelper.setOnClick(requireView().findViewById(R.id.iv_health)) {
            loadInterstitial(requireActivity()) {
                startActivity<HealthIndexActivity>()
            }
        }
        ClickHelper.setOnClick(requireView().findViewById(R.id.iv_bmi)) {
            loadInterstitial(requireActivity()) {
                startActivity<BmiActivity>()
            }
        }

        ClickHelper.setOnClick(requireView().findViewById(R.id.iv_fdjs)) {
            loadInterstitial(requireActivity()) {
                startActivity<MortgageActivity>()
            }
        }
        ClickHelper.setOnClick(requireView().findViewById(R.id.iv_tax)) {
            loadInterstitial(requireActivity()) {
                startActivity<TaxCalcActivity>()
            }
        }
        ClickHelper.setOnClick(requireView().findViewById(R.id.iv_weight)) {
            loadInterstitial(requireActivity()) {
                startActivity<BodyWeightActivity>()
            }
        }
        // The unit list of lengths (unitType 6); the picked unit comes back under "UnitBean".
        ClickHelper.setOnClick(requireView().findViewById(R.id.iv_unit)) {
            loadInterstitial(requireActivity()) {
                // Request code 6 matches the unitType, though onActivityResult below never checks
                // it.
                startActivityForResult(Intent(requireContext(), UnitPickerActivity::class.java).putExtra("unitType", 6), 6)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns early when no intent comes back or it carries no UnitBean extra; requestCode and
        // resultCode are not examined, so any result holding a unit updates the label.
        val unit = data?.getSerializableExtra("UnitBean") as UnitItem? ?: return
        // The clicked view doubles as the label, so a unit named Meter shows as 单位：Meter.
        requireView().findViewById<TextView>(R.id.iv_unit).text = "单位：${unit.name}"
    }
}
