/*
 * Computes body fat rate, basal metabolic rate and daily calorie need from four typed numbers plus
 * a chosen activity level and sex, and shows them in ll_result. initViews wires every control:
 * back and reset use ButtonClickListener, and the two selector rows open a UnitSelectDialog whose
 * callback stores the picked position in levelIndex or sexIndex. The calculate button validates,
 * hides the keyboard, then computes and writes the results. levelIndex and sexIndex are the only
 * state kept across clicks, with -1 meaning no choice.
 */
package com.talbetix.calculator

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.unit.select.SalaryData
import app.unit.select.UnitSelectDialog
import com.qs.callshow.wowfun.R
import com.app.main.base.BaseActivity
import app.common.helper.ClickHelper
import app.util.view.StatusBarHelper
import common.util.LogUtils
import java.math.BigDecimal

class HealthIndexActivity : BaseActivity() {

    /**
     * Position picked in the sex list: 0 selects the fatMassMale and plus 5 formulas, 1 the other
     * ones; -1 until chosen and again after reset.
     */
    var sexIndex: Int = -1
    /**
     * Position picked in the activity-level list, 0 to 4, mapping to the multipliers 1.2 to 1.9 in
     * dailyCalories; -1 until chosen.
     */
    var levelIndex: Int = -1

    override fun getLayoutId(): Int = R.layout.activity_health_index

    // A whole number is accepted as is
    private fun String.isInt(): Boolean = try {
        // Whole numbers outside the Int range throw here, so they pass only if they contain a dot
        // and isDecimal accepts them.
        toInt()
        true
    } catch (e: NumberFormatException) {
        // Text with a dot such as "1.5" also lands here and is left for isDecimal to accept.
        false
    }

    // A decimal number is accepted only when it parses and contains a dot
    private fun String.isDecimal(): Boolean = try {
        // Exponent forms parse here, so "1.5e2" passes as 150.0 because it has a dot, while "1e2"
        // fails both checks.
        toDouble()
        contains(".")
    } catch (e: NumberFormatException) {
        false
    }

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightStatusBar(this, true)
        findViewById<TextView>(R.id.tv_title).text = "健康指数计算器"
        LogUtils.put("isFirst", true)
        LogUtils.put("isFirst4", true)

        // Type 0 makes the back icon finish the activity.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(ButtonClickListener(0, this))

        ClickHelper.setClickListener(findViewById<RelativeLayout>(R.id.rl_select_dj), object : ClickHelper.OnClickListener {
            override fun onClick() {
                // A label's list position is the index saved in levelIndex and matched in
                // dailyCalories, so reordering these labels changes which multiplier each one
                // uses.
                val units = LogUtils.arrayToList(arrayOf("无运动习惯者/久坐族", "轻度运动者/每周1至3天运动", "中度运动者/每周3至5天运动", "激烈运动者/每周6至7天运动", "超激烈运动者/体力活工作/每天训练2次"))
                UnitSelectDialog(this@HealthIndexActivity, units, "运动量等级").apply {
                    listener = object : UnitSelectDialog.OnUnitSelectListener {
                        override fun onUnitSelected(index: Int) {
                            this@HealthIndexActivity.findViewById<TextView>(R.id.tv_select_dj).text = units[index]
                            levelIndex = index
                        }
                    }
                }.show()
            }
        })

        ClickHelper.setClickListener(findViewById<RelativeLayout>(R.id.rl_select_sex), object : ClickHelper.OnClickListener {
            override fun onClick() {
                // Position 0 here becomes sexIndex 0 and picks the 44.74 and plus 5 formulas;
                // position 1 picks the 34.89 and minus 161 ones.
                val units = LogUtils.arrayToList(arrayOf("男", "女"))
                UnitSelectDialog(this@HealthIndexActivity, units, "性别").apply {
                    listener = object : UnitSelectDialog.OnUnitSelectListener {
                        override fun onUnitSelected(index: Int) {
                            this@HealthIndexActivity.findViewById<TextView>(R.id.tv_select_sex).text = units[index]
                            sexIndex = index
                        }
                    }
                }.show()
            }
        })

        ClickHelper.setClickListener(findViewById<TextView>(R.id.bt_js), object : ClickHelper.OnClickListener {
            override fun onClick() {
                val heightText = findViewById<EditText>(R.id.et_height).text.toString()
                val weightText = findViewById<EditText>(R.id.et_weight).text.toString()
                val ageText = findViewById<EditText>(R.id.et_old).text.toString()
                val waistText = findViewById<EditText>(R.id.et_yw).text.toString()
                // Empty fields are reported before any parsing, with one message for all four.
                if (heightText.isEmpty() || weightText.isEmpty() || ageText.isEmpty() || waistText.isEmpty()) {
                    Toast.makeText(this@HealthIndexActivity, "条件不足！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!heightText.isInt() && !heightText.isDecimal()) {
                    Toast.makeText(this@HealthIndexActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                } else if (!weightText.isInt() && !weightText.isDecimal()) {
                    Toast.makeText(this@HealthIndexActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                } else if (!ageText.isInt() && !ageText.isDecimal()) {
                    Toast.makeText(this@HealthIndexActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                } else if (!waistText.isInt() && !waistText.isDecimal()) {
                    Toast.makeText(this@HealthIndexActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                } else if (heightText.toDouble() < 50) {
                    Toast.makeText(this@HealthIndexActivity, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                    return
                } else if (heightText.toDouble() > 300) {
                    Toast.makeText(this@HealthIndexActivity, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                    return
                } else if (weightText.toDouble() <= 0) {
                    Toast.makeText(this@HealthIndexActivity, "请输入正常的体重！", Toast.LENGTH_SHORT).show()
                    return
                } else if (weightText.toDouble() > 300) {
                    Toast.makeText(this@HealthIndexActivity, "请输入正常的体重！", Toast.LENGTH_SHORT).show()
                    return
                } else if (ageText.toDouble() < 0) {
                    Toast.makeText(this@HealthIndexActivity, "请输入正常的年龄！", Toast.LENGTH_SHORT).show()
                    return
                } else if (ageText.toDouble() > 150) {
                    Toast.makeText(this@HealthIndexActivity, "请输入正常的年龄！", Toast.LENGTH_SHORT).show()
                    return
                } else if (waistText.toDouble() <= 0) {
                    Toast.makeText(this@HealthIndexActivity, "请输入正常的腰围！", Toast.LENGTH_SHORT).show()
                    return
                } else if (waistText.toDouble() > 150) {
                    Toast.makeText(this@HealthIndexActivity, "请输入正常的腰围！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Selections are checked only after all numbers pass, so a form with a bad number
                // and no level shows the number message.
                if (levelIndex == -1) {
                    Toast.makeText(this@HealthIndexActivity, "请选择运动等级！", Toast.LENGTH_SHORT).show()
                    return
                } else if (sexIndex == -1) {
                    Toast.makeText(this@HealthIndexActivity, "请选择性别！", Toast.LENGTH_SHORT).show()
                    return
                }
                val decorView = window.peekDecorView()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Closes the soft keyboard through the decor view's window token before results
                // appear.
                imm.hideSoftInputFromWindow(decorView.windowToken, 0)
                // Example: waist 90 and weight 70 give 66.6 - (5.74 + 44.74) = 16.12 for
                // fatMassMale. The two lines differ only in the constant, 44.74 for sex 0 and 34.89
                // for sex 1.
                val fatMassMale = (waistText.toDouble() * 0.74) - (weightText.toDouble() * 0.082 + 44.74)
                val fatMassFemale = (waistText.toDouble() * 0.74) - (weightText.toDouble() * 0.082 + 34.89)
                // A negative fat mass means the entered values are implausible
                if (sexIndex == 0 && fatMassMale < 0) {
                    // Returning here skips the result code, so ll_result keeps its current
                    // visibility and values.
                    SalaryData(this@HealthIndexActivity).show()
                    return
                }
                if (sexIndex == 1 && fatMassFemale < 0) {
                    SalaryData(this@HealthIndexActivity).show()
                    return
                }

                findViewById<ConstraintLayout>(R.id.ll_result).visibility = View.VISIBLE
                val bodyFatRate = when (sexIndex) {
                    0 -> {
                        // Rounds the ratio to two places before multiplying by 100, so the rate
                        // moves in whole-percent steps: 16.12 / 70 = 0.2303 becomes 0.23 and shows
                        // as 23.00.
                        BigDecimal(fatMassMale).divide(BigDecimal(weightText), 2, BigDecimal.ROUND_HALF_UP)
                                .multiply(BigDecimal(100)).toString()
                    }
                    1 -> {
                        BigDecimal(fatMassFemale).divide(BigDecimal(weightText), 2, BigDecimal.ROUND_HALF_UP)
                                .multiply(BigDecimal(100)).toString()
                    }
                    else -> ""
                }
                val bmr = when (sexIndex) {
                    // Example for weight 70, height 175, age 30: 700 + 1093.75 - 150 + 5 =
                    // 1648.75, and the sex 1 line gives 1482.75.
                    0 -> weightText.toDouble() * 10 + heightText.toDouble() * 6.25 - ageText.toDouble() * 5 + 5
                    1 -> weightText.toDouble() * 10 + heightText.toDouble() * 6.25 - ageText.toDouble() * 5 - 161
                    else -> 0.0
                }
                val dailyCalories = when (levelIndex) {
                    // Level 1 with that BMR gives 1648.75 * 1.375 = 2267.03125, displayed as
                    // 2267.03.
                    0 -> bmr * 1.2
                    1 -> bmr * 1.375
                    2 -> bmr * 1.55
                    3 -> bmr * 1.725
                    4 -> bmr * 1.9
                    else -> 0.0
                }
                findViewById<TextView>(R.id.tv_ber_value).text = "$bodyFatRate%"
                // String.format without a Locale uses the device default, so the decimal separator
                // follows the device language.
                findViewById<TextView>(R.id.tv_bmr_value).text = "${String.format("%.2f", bmr)}大卡"
                findViewById<TextView>(R.id.tv_kll_value).text = "${String.format("%.2f", dailyCalories)}大卡"
            }
        })

        // Type 1 clears the fields and both selections and hides ll_result.
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(ButtonClickListener(1, this))
    }

    /**
     * Nothing to load; all state comes from the form.
     */
    override fun loadData() {

    }
}
