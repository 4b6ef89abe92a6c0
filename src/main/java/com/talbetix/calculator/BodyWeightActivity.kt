/*
 * Computes a target body weight and five body measurements from a single height entry in
 * centimetres or inches, and shows them in a result panel. initViews wires the controls. The unit
 * row opens a unit dialog inside an interstitial callback. The calculate button checks the height
 * and then calls showResult inside the full-ad callback. Reset hides the panel and restores
 * centimetres. The text of tv_height_unit is state shared by the range check, the formula choice
 * and reset, and loadData places a native ad in fl_a_container.
 */
package com.talbetix.calculator

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.qs.callshow.wowfun.R
import com.app.main.base.BaseActivity

import app.common.helper.ClickHelper
import app.util.view.StatusBarHelper
import app.unit.select.UnitSelectDialog
import app.widget.dialog.select.UnitSelectListener

import app.storage.permission.loadFullAd
import app.storage.permission.loadInterstitial
import app.storage.permission.loadNativeAd

import common.util.LogUtils

class BodyWeightActivity : BaseActivity() {

    companion object {

        private fun showResult(activity: BodyWeightActivity) {
            activity.findViewById<ConstraintLayout>(R.id.ll_result).visibility = View.VISIBLE
            val tvHeightUnit = activity.findViewById<TextView>(R.id.tv_height_unit)
            val standardWeight: String
            val waistSize: String
            val bustSize: String
            val hipSize: String
            val thighSize: String
            val calfSize: String
            // The unit label decides the formula. An "in" height is multiplied by 2.54 so both
            // branches use the same centimetre factors. For example, 170 cm gives standardWeight
            // 0.9 × (170 − 100) = 63.00 and waistSize 170 × 0.37 = 62.90.
            if (tvHeightUnit.text == "cm") {
                standardWeight =
                    String.format(
                        "%.2f", 0.9 * (activity.findViewById<EditText>(R.id.et_height).text.toString().toDouble() - 100)
                    )
                waistSize = String.format(
                    "%.2f", activity.findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 0.37
                )
                bustSize = String.format(
                    "%.2f", activity.findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 0.53
                )
                hipSize = String.format(
                    "%.2f", activity.findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 0.54
                )
                // For 170 cm, thighSize is 170 × 0.26 + 7.8 = 52.00 and calfSize is 170 × 0.18 =
                // 30.60.
                thighSize = String.format(
                    "%.2f",
                    activity.findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 0.26 + 7.8
                )
                calfSize = String.format(
                    "%.2f", activity.findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 0.18
                )
            } else if (tvHeightUnit.text == "in") {
                // For 70 in, the height becomes 177.8 cm. That gives standardWeight 0.9 × 77.8 =
                // 70.02 and thighSize 46.228 + 7.8 = 54.03. The 7.8 is added after the conversion,
                // so it stays a centimetre amount.
                standardWeight =
                    String.format(
                        "%.2f",
                        0.9 * (activity.findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 2.54 - 100)
                    )
                waistSize = String.format(
                    "%.2f",
                    activity.findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 2.54 * 0.37
                )
                bustSize = String.format(
                    "%.2f",
                    activity.findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 2.54 * 0.53
                )
                hipSize = String.format(
                    "%.2f",
                    activity.findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 2.54 * 0.54
                )
                thighSize = String.format(
                    "%.2f",
                    2.54 * activity.findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 0.26 + 7.8
                )
                calfSize = String.format(
                    "%.2f",
                    2.54 * activity.findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 0.18
                )
            } else {
                // Reached when the unit label is neither "cm" nor "in". The result views then show
                // only the bare "kg" and "cm" suffixes.
                standardWeight = ""
                waistSize = ""
                bustSize = ""
                hipSize = ""
                thighSize = ""
                calfSize = ""
            }

            // Only standardWeight is labelled "kg". The other five values are labelled "cm".
            activity.findViewById<TextView>(R.id.tv_bz_weight).text = standardWeight + "kg"
            activity.findViewById<TextView>(R.id.tv_bz_yw).text = waistSize + "cm"
            activity.findViewById<TextView>(R.id.tv_bz_xw).text = bustSize + "cm"
            activity.findViewById<TextView>(R.id.tv_bz_tw).text = hipSize + "cm"
            activity.findViewById<TextView>(R.id.tv_bz_dt).text = thighSize + "cm"
            activity.findViewById<TextView>(R.id.tv_bz_xt).text = calfSize + "cm"
        }
    }

    override fun loadData() {
        val nativeAdContainer = findViewById<FrameLayout>(R.id.fl_a_container)
        loadNativeAd(this,nativeAdContainer)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        LogUtils.put("isFirst", true)
        LogUtils.put("isFirst1", true)
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.setStatusBarPadding(this, rlTop)
        StatusBarHelper.setLightStatusBar(this, true)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "最佳身材计算器"
        val imgBack = findViewById<ImageView>(R.id.iv_back)
        imgBack.setOnClickListener { finish() }
        val rlSelectUnit = findViewById<RelativeLayout>(R.id.rl_select_unit)
        // The dialog is built and shown only inside the callback given to loadInterstitial. It
        // offers 厘米 and 英寸 and is given a UnitSelectListener built from this activity.
        ClickHelper.setSafeClickListener(rlSelectUnit) {
            loadInterstitial(this@BodyWeightActivity) {
                val arrayList =
                    LogUtils.toArrayList("厘米", "英寸")
                val unitSelectDialog = UnitSelectDialog(this@BodyWeightActivity, arrayList, "选择单位")
                unitSelectDialog.listener = UnitSelectListener(this@BodyWeightActivity)
                unitSelectDialog.show()
            }
        }
        val btJs = findViewById<TextView>(R.id.bt_js)
        btJs.setOnClickListener {
            // An empty field is turned away first with its own toast, before any number parsing.
            if (findViewById<EditText>(R.id.et_height).text.toString().isEmpty()) {
                Toast.makeText(this@BodyWeightActivity, "条件不足！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val heightText = findViewById<EditText>(R.id.et_height).text.toString()
            // valid becomes true in two ways. Either the text parses as an Int, such as "170", or
            // it parses as a Double and contains a dot, such as "170.5". Text like "1e2" parses as
            // a Double but has no dot, so it stays invalid.
            var valid = false
            try {
                heightText.toInt()
                valid = true
            } catch (e: NumberFormatException) {
                // 不是一个有效的整数，继续处理
            }

            // 检查是否可以转换为浮点数
            if (!valid) {
                try {
                    heightText.toDouble()
                    // 额外检查，确保字符串中不是整数格式
                    if (heightText.contains(".")) {
                        valid = true
                    }
                } catch (e: NumberFormatException) {

                }
            }
            if (!valid) {
                Toast.makeText(this@BodyWeightActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The 50..250 bound is in centimetres, so an "in" height is converted first.
            val heightCm = findViewById<EditText>(R.id.et_height).text.toString().toDouble() *
                    (if (findViewById<TextView>(R.id.tv_height_unit).text == "in") 2.54 else 1.0)
            // For 70 in, heightCm is 177.8 and passes. For 100 in it is 254 and is rejected. The
            // bounds 50 and 250 themselves are accepted.
            if (heightCm < 50 || heightCm > 250) {
                Toast.makeText(this@BodyWeightActivity, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The soft keyboard is closed through the decor view's window token before the full-ad
            // callback runs showResult.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.peekDecorView().windowToken, 0)
            // showResult runs only inside the callback passed to loadFullAd, so the result panel
            // is filled from there and not directly by the click.
            loadFullAd(this@BodyWeightActivity) {
                showResult(this@BodyWeightActivity)
            }
        }
        val tvReset = findViewById<TextView>(R.id.tv_reset)
        tvReset.setOnClickListener {
            // Reset also runs inside an interstitial callback. It hides ll_result, clears the
            // height and sets tv_height_unit to "cm" and tv_select_unit to "厘米" together, so the
            // next calculation uses the centimetre branch.
            loadInterstitial(this@BodyWeightActivity) {
                findViewById<ConstraintLayout>(R.id.ll_result).visibility =
                    View.GONE
                findViewById<EditText>(R.id.et_height).setText("")
                findViewById<TextView>(R.id.tv_height_unit).text = "cm"
                findViewById<TextView>(R.id.tv_select_unit).text = "厘米"
            }
        }
    }

    /**
     * This layout must contain every view id that the class looks up with findViewById.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_body_weight
    }
}
