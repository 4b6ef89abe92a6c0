package app.unit.select

import app.storage.permission.loadInterstitial
import app.pet.fragment.LazyLoadFragment
import app.util.view.ClickHelper
import app.util.view.StatusBarHelper
import base.util.LogUtils
import com.talbetix.calculator.BmiActivity
import com.talbetix.calculator.HealthIndexActivity
import com.velderio.result.MortgageActivity
import kotlinx.android.synthetic.main.calculator_activity.*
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
        StatusBarHelper.fitStatusBar(requireActivity(), compute_top)
        ClickHelper.setOnClick(iv_health) {
            requireActivity().loadInterstitial {
                startActivity<HealthIndexActivity>()
            }
        }
        ClickHelper.setOnClick(iv_bmi) {
            requireActivity().loadInterstitial {
                startActivity<BmiActivity>()
            }
        }

        ClickHelper.setOnClick(iv_fdjs) {
            requireActivity().loadInterstitial {
                startActivity<MortgageActivity>()
            }
        }

    }
}
