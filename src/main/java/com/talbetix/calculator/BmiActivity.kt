/*
 * An Android screen that computes body mass index from a height in centimetres and a weight typed
 * into two fields, and shows a category, a level and a remark. Tapping the calculate button checks
 * the inputs in stages, hides the soft keyboard, then passes showBmiResult to loadFullAd as a
 * callback. The reset button passes the hiding of the result panel and the clearing of both fields
 * to loadInterstitial the same way. Both actions therefore happen only when those helpers invoke
 * their callbacks.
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
import app.storage.permission.loadFullAd
import app.storage.permission.loadInterstitial
import app.storage.permission.loadNativeAd
import app.storage.permission.setSafeClickListener
import app.util.view.StatusBarHelper
import common.util.LogUtils
import java.math.BigDecimal

class BmiActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_bmi

    override fun initViews(savedInstanceState: Bundle?) {
        LogUtils.put("isFirst", true)
        LogUtils.put("isFirst4", true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        //重新计算
        findViewById<TextView>(R.id.tv_reset).setSafeClickListener {
            // The reset work sits inside the callback, so the old result stays visible until
            // loadInterstitial invokes it.
            loadInterstitial(this) {
                findViewById<ConstraintLayout>(R.id.con_result).visibility = View.GONE
                findViewById<EditText>(R.id.et_height).setText("")
                findViewById<EditText>(R.id.et_weight).setText("")
            }
        }
        //BMI计算
        findViewById<TextView>(R.id.bt_js).setSafeClickListener bind@{

            // Either field being blank stops the calculation before any parsing is attempted.
            if (findViewById<EditText>(R.id.et_height).text.toString().isEmpty() || findViewById<EditText>(
                    R.id.et_weight
                ).text.toString().isEmpty()
            ) {
                Toast.makeText(this, "条件不足！", Toast.LENGTH_SHORT).show()
                return@bind
            } else if ((findViewById<EditText>(R.id.et_height).text.toString()
                    .toIntOrNull() != null || (findViewById<EditText>(R.id.et_height).text.toString()
                    .toDoubleOrNull() != null && findViewById<EditText>(R.id.et_height).text.toString()
                    .contains("."))) && (findViewById<EditText>(R.id.et_weight).text.toString()
                    .toIntOrNull() != null || (findViewById<EditText>(R.id.et_weight).text.toString()
                    .toDoubleOrNull() != null && findViewById<EditText>(R.id.et_weight).text.toString()
                    .contains(".")))
            ) {
                // This branch is reached only when each field parses as an Int, or as a Double
                // whose text contains a dot. So "1e2" parses as a Double but is still rejected by
                // the final else. Height must then lie in 50..300 and weight in 0..300, both ends
                // included.
                if (findViewById<EditText>(R.id.et_height).text.toString()
                        .toDouble() < 50 || findViewById<EditText>(R.id.et_height).text.toString()
                        .toDouble() > 300
                ) {
                    // Each return@bind leaves only this click handler, so the keyboard stays open
                    // and no ad or result follows.
                    Toast.makeText(this, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                    return@bind
                } else if (findViewById<EditText>(R.id.et_weight).text.toString()
                        .toDouble() < 0 || findViewById<EditText>(R.id.et_weight).text.toString()
                        .toDouble() > 300
                ) {
                    Toast.makeText(this, "请输入正常的体重！", Toast.LENGTH_SHORT).show()
                    return@bind
                }
            } else {
                // Non-numeric text, such as "abc", ends up here.
                Toast.makeText(this, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                return@bind

            }

            //强制隐藏软键盘
            window.peekDecorView().run {
                // Hiding the keyboard uses the decor view's window token, so it works whichever
                // field has focus.
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this.windowToken, 0)
            }
            loadFullAd(this) {
                showBmiResult()
            }

        }
    }


    override fun loadData() {
        StatusBarHelper.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightStatusBar(this, true)
        findViewById<TextView>(R.id.tv_title).text = "BMI指数计算"
        val flAdContainer = findViewById<FrameLayout>(R.id.fl_a_container)
        //原生广告
        loadNativeAd(this, flAdContainer)
    }


    private fun showBmiResult() {
        findViewById<ConstraintLayout>(R.id.con_result).visibility = View.VISIBLE
        // The height in metres is squared in BigDecimal, with each factor built from the double
        // value.
        val heightMetres =
            BigDecimal(findViewById<EditText>(R.id.et_height).text.toString().toDouble() / 100)
        val heightMetresValue = findViewById<EditText>(R.id.et_height).text.toString()
            .toDouble() / 100
        val heightSquared = heightMetres.multiply(BigDecimal(heightMetresValue)) //身高m2上，平方的，身高m×身高m
        val weight = BigDecimal(findViewById<EditText>(R.id.et_weight).text.toString())
        // Worked example: 175 cm and 70 kg give 1.75 × 1.75 = 3.0625. Then 70 / 3.0625 = 22.857…,
        // which rounds half-up to two places as 22.86. A weight of 0 passes validation and gives a
        // BMI of 0.00.
        val bmi = weight.divide(heightSquared, 2, BigDecimal.ROUND_HALF_UP)
        findViewById<TextView>(R.id.tv_bmi_value).text = bmi.toString()
        // The standard weight is (height − 100) × 0.9, so 175 cm gives 67.50. String.format uses
        // the default locale, which decides the decimal separator.
        findViewById<TextView>(R.id.tv_bz_weight).text = String.format(
            "%.2f", (findViewById<EditText>(R.id.et_height).text.toString()
                .toDouble() - 100) * 0.9
        )
        // The bands are below 18.5, from 18.5 up to but not including 23, from 23 to 29.9
        // inclusive, and everything above. Because bmi has two decimals, 29.91 falls into the last
        // band.
        if ((bmi.toDouble() < 18.5)) {
            findViewById<TextView>(R.id.tv_zk).text = "偏瘦"
            findViewById<TextView>(R.id.tv_jb).text = "低"
            findViewById<TextView>(R.id.tv_hs).text = "你的体型适合当模特"
        } else if ((bmi.toDouble() >= 18.5) && (bmi.toDouble() < 23)) {
            findViewById<TextView>(R.id.tv_zk).text = "正常"
            findViewById<TextView>(R.id.tv_jb).text = "低"
            findViewById<TextView>(R.id.tv_hs).text = "哇，你的体型好标准"
        } else if ((bmi.toDouble() >= 23) && (bmi.toDouble() <= 29.9)) {
            findViewById<TextView>(R.id.tv_zk).text = "过重"
            findViewById<TextView>(R.id.tv_jb).text = "略高"
            findViewById<TextView>(R.id.tv_hs).text = "您的体型在大唐是标准身材哦"
        } else {
            findViewById<TextView>(R.id.tv_zk).text = "肥胖"
            findViewById<TextView>(R.id.tv_jb).text = "高"
            findViewById<TextView>(R.id.tv_hs).text = "额～自己开心就好！o(π--π)o"
        }
    }
}
