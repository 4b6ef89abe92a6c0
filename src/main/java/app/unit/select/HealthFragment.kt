package app.unit.select

import app.storage.permission.loadInterstitial
import app.pet.fragment.LazyLoadFragment
import app.common.helper.ClickHelper
import app.util.view.StatusBarHelper
import common.util.LogUtils
import com.qs.callshow.wowfun.R
import com.talbetix.calculator.BmiActivity
import com.talbetix.calculator.HealthIndexActivity
import com.velderio.result.MortgageActivity
import org.jetbrains.anko.support.v4.startActivity

class HealthFragment : LazyLoadFragment() {

    override fun onResume() {
        super.onResume()
        // Clears the "isMineNative" flag whenever this screen comes back into view.
        if (LogUtils.getBoolean("isMineNative")) {
            LogUtils.put("isMineNative", false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun getLayoutId(): Int {
        return 2131427404
    }

    override fun initData() {

    }

    /**
     * Each tile runs loadInterstitial and opens its screen from that callback.
     */
    override fun loadData() {
        // Adjusts compute_top for the status bar.
        StatusBarHelper.fitStatusBar(requireActivity(), requireView().findViewById(R.id.compute_top))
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

    }
}
