/*
 * Shows a salary breakdown screen that reads its input from the static currentData bean, which the
 * caller must fill in before the screen loads. loadData parses each contribution rate string,
 * defaulting missing ones to 0. It applies the employee and employer social security rates to
 * MathUtils.getMin of salary and baseAmount, and the housing fund rates to MathUtils.getMax of the
 * same pair. It then takes off the special deduction and a fixed 5000 to get taxable income,
 * applies a bracket rate with a quick deduction, and writes every figure into TextViews.
 */
package com.lorvivan.cgyvjeifvc.csvohu.deduction

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qs.callshow.wowfun.R
import com.app.main.base.BaseActivity
import java.math.BigDecimal
import app.util.view.StatusBarHelper
import app.unit.select.app.util.MathUtils
import app.unit.select.data.bean.TaxBean
import common.util.LogUtils

class IncomeTaxResultActivity2 : BaseActivity() {
    override fun initViews(savedInstanceState: Bundle?) {
        LogUtils.put("isFirst4", true)
        val rl_top: RelativeLayout = findViewById(R.id.rl_top)
        StatusBarHelper.setStatusBarPadding(this, rl_top)
        StatusBarHelper.setLightStatusBar(this, true)
        val tv_title: TextView = findViewById(R.id.tv_title)
        tv_title.setText("工资计算结果")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun loadData() {
        // BigDecimal's string constructor throws NumberFormatException on empty or non-numeric
        // salary, so salary must be numeric here even though the parse below guards for empty; for
        // example, "10000" becomes 10000.00.
        val preTaxIncome: BigDecimal = BigDecimal(currentData!!.salary).setScale(2, BigDecimal.ROUND_HALF_UP)
        var pensionRate: Double = 0.0
        if (currentData?.pensionRate != null && currentData?.pensionRate?.isNotEmpty() == true) {
            pensionRate = currentData?.pensionRate!!.toDouble()
        }

        var medicalRate: Double = 0.0
        if (currentData?.medicalRate != null && currentData?.medicalRate?.isNotEmpty() == true) {
            medicalRate = currentData?.medicalRate!!.toDouble()
        }

        var unemploymentRate: Double = 0.0
        if (currentData?.unemploymentRate != null && currentData?.unemploymentRate?.isNotEmpty() == true) {
            unemploymentRate = currentData?.unemploymentRate!!.toDouble()
        }

        var injuryRate: Double = 0.0
        if (currentData?.injuryRate != null && currentData?.injuryRate?.isNotEmpty() == true) {
            injuryRate = currentData?.injuryRate!!.toDouble()
        }

        var fertilityRate: Double = 0.0
        if (currentData?.fertilityRate != null && currentData?.fertilityRate?.isNotEmpty() == true) {
            fertilityRate = currentData?.fertilityRate!!.toDouble()
        }

        // The same salary is parsed again as a Double because MathUtils and the per-item rows
        // below work in Double, while preTaxIncome stays BigDecimal.
        var salary: Double = 0.0
        if (currentData?.salary != null && currentData?.salary?.isNotEmpty() == true) {
            salary = currentData?.salary!!.toDouble()
        }

        var housingFundRate: Double = 0.0
        if (currentData?.housingFundRate != null && currentData?.housingFundRate?.isNotEmpty() == true) {
            housingFundRate = currentData?.housingFundRate!!.toDouble()
        }
        findViewById<TextView>(R.id.tv_preTaxIncome).setText("${preTaxIncome}")
        //个人社保
        val totalSocialSecurity: Double = MathUtils.getMin(salary, currentData!!.baseAmount) * ((pensionRate + medicalRate + unemploymentRate + injuryRate + fertilityRate) * 0.01)
        findViewById<TextView>(R.id.tv_total_personal_social_security).setText(String.format("%.2f", totalSocialSecurity))
        //个人公积金
        val totalProvidentFund: Double = MathUtils.getMax(salary, currentData!!.baseAmount) * (housingFundRate * 0.01)
        findViewById<TextView>(R.id.tv_total_personal_provident_fund).setText(String.format("%.2f", totalProvidentFund))
        // The Doubles are converted exactly, carrying their full binary expansion, so rounding to
        // two places happens only when tax, deductions and take-home pay are displayed.
        val bigTotalSocialSecurity = BigDecimal(totalSocialSecurity)
        val bigTotalProvidentFund = BigDecimal(totalProvidentFund)
        // The special deduction total is subtracted as given, together with the fixed 5000
        // threshold.
        val specialDeduction = BigDecimal(currentData!!.specialDeduction)
        //个人所得税
        val amount5000 = BigDecimal("5000")
        // Taxable income is pre-tax income minus social security, housing fund, special deduction
        // and 5000; for example, 10000 − 1050 − 1200 − 0 − 5000 = 2750, which falls in the 3%
        // branch and gives 82.50 tax.
        val incomeTax: BigDecimal = run {
            val income: BigDecimal =
                preTaxIncome.subtract(bigTotalSocialSecurity).subtract(bigTotalProvidentFund).subtract(specialDeduction).subtract(amount5000)

            // Branches are tested top to bottom on the Double value, and each boundary value lies
            // in two ranges, so the earlier branch wins; for example, 144000 uses the 10% line,
            // 14400 − 2520 = 11880.
            when {
                income.toDouble() <= 0 -> {
                    BigDecimal.ZERO
                }

                income.toDouble() <= 36000 -> {
                    income.multiply(BigDecimal("0.03"))
                }

                // From this bracket on, tax is rate times income minus a fixed quick deduction;
                // for example, 50000 × 0.1 − 2520 = 2480.
                income.toDouble() in 36000.0..144000.0 -> {
                    income.multiply(BigDecimal("0.1")).subtract(BigDecimal("2520"))
                }

                income.toDouble() in 144000.0..300000.0 -> {
                    income.multiply(BigDecimal("0.2")).subtract(BigDecimal("16920"))
                }

                income.toDouble() in 300000.0..420000.0 -> {
                    income.multiply(BigDecimal("0.25")).subtract(BigDecimal("31920"))
                }

                income.toDouble() in 420000.0..660000.0 -> {
                    income.multiply(BigDecimal("0.3")).subtract(BigDecimal("52920"))
                }

                income.toDouble() in 660000.0..960000.0 -> {
                    income.multiply(BigDecimal("0.35")).subtract(BigDecimal("85920"))
                }

                income.toDouble() > 960000 -> {
                    income.multiply(BigDecimal("0.45")).subtract(BigDecimal("181920"))
                }

                else -> {
                    BigDecimal.ZERO
                }
            }
        }

        findViewById<TextView>(R.id.tv_incomeTax).setText("${incomeTax.setScale(2, BigDecimal.ROUND_HALF_UP)}")
        //扣款总额
        val totalDeductions = bigTotalSocialSecurity.add(bigTotalProvidentFund).add(incomeTax)

        findViewById<TextView>(R.id.tv_personal_amount).setText("${totalDeductions.setScale(2, BigDecimal.ROUND_HALF_UP)}")
        //实得工资
        findViewById<TextView>(R.id.tv_hand_salary).setText("${preTaxIncome.subtract(totalDeductions).setScale(2, BigDecimal.ROUND_HALF_UP)}")
        //单位合计
        var unitPensionRate: Double = 0.0
        if (currentData?.unitPensionRate != null && currentData?.unitPensionRate?.isNotEmpty() == true) {
            unitPensionRate = currentData?.unitPensionRate!!.toDouble()
        }

        var unitMedicalRate: Double = 0.0
        if (currentData?.unitMedicalRate != null && currentData?.unitMedicalRate?.isNotEmpty() == true) {
            unitMedicalRate = currentData?.unitMedicalRate!!.toDouble()
        }

        var unitUnemploymentRate: Double = 0.0
        if (currentData?.unitUnemploymentRate != null && currentData?.unitUnemploymentRate?.isNotEmpty() == true) {
            unitUnemploymentRate = currentData?.unitUnemploymentRate!!.toDouble()
        }

        var unitInjuryRate: Double = 0.0
        if (currentData?.unitInjuryRate != null && currentData?.unitInjuryRate?.isNotEmpty() == true) {
            unitInjuryRate = currentData?.unitInjuryRate!!.toDouble()
        }

        var unitFertilityRate: Double = 0.0
        if (currentData?.unitFertilityRate != null && currentData?.unitFertilityRate?.isNotEmpty() == true) {
            unitFertilityRate = currentData?.unitFertilityRate!!.toDouble()
        }

        var unitHousingFundRate: Double = 0.0
        if (currentData?.unitHousingFundRate != null && currentData?.unitHousingFundRate?.isNotEmpty() == true) {
            unitHousingFundRate = currentData?.unitHousingFundRate!!.toDouble()
        }

        // The employer side reuses the same base choice as the employee side: getMin for social
        // security and getMax for the housing fund, each with its own rates.
        val unitSocialSecurity: Double = MathUtils.getMin(salary, currentData!!.baseAmount) * ((unitPensionRate + unitMedicalRate + unitUnemploymentRate + unitInjuryRate + unitFertilityRate) * 0.01)

        // The employer total: the employer housing fund plus employer social security.
        val unitTotal: Double = MathUtils.getMax(salary, currentData!!.baseAmount) * (unitHousingFundRate * 0.01) + unitSocialSecurity
        findViewById<TextView>(R.id.tv_unit_amount).setText(String.format("%.2f", unitTotal))


        // Each row recomputes its single contribution from the same base and rate as the totals
        // above, so the rows add up to those totals except for each value's own %.2f rounding.
        findViewById<TextView>(R.id.tv_personal_pension).setText(String.format("%.2f", MathUtils.getMin(salary, currentData!!.baseAmount) * (pensionRate * 0.01)))
        findViewById<TextView>(R.id.tv_unit_pension).setText(String.format("%.2f", MathUtils.getMin(salary, currentData!!.baseAmount) * (unitPensionRate * 0.01)))
        findViewById<TextView>(R.id.tv_personal_treatment).setText(String.format("%.2f", MathUtils.getMin(salary, currentData!!.baseAmount) * (medicalRate * 0.01)))
        findViewById<TextView>(R.id.tv_unit_treatment).setText(String.format("%.2f", MathUtils.getMin(salary, currentData!!.baseAmount) * (unitMedicalRate * 0.01)))
        findViewById<TextView>(R.id.tv_personal_unemployment).setText(String.format("%.2f", MathUtils.getMin(salary, currentData!!.baseAmount) * (unemploymentRate * 0.01)))
        findViewById<TextView>(R.id.tv_unit_unemployment).setText(String.format("%.2f", MathUtils.getMin(salary, currentData!!.baseAmount) * (unitUnemploymentRate * 0.01)))
        findViewById<TextView>(R.id.tv_personal_injury).setText(String.format("%.2f", MathUtils.getMin(salary, currentData!!.baseAmount) * (injuryRate * 0.01)))
        findViewById<TextView>(R.id.tv_unit_injury).setText(String.format("%.2f", MathUtils.getMin(salary, currentData!!.baseAmount) * (unitInjuryRate * 0.01)))
        findViewById<TextView>(R.id.tv_personal_fertility).setText(String.format("%.2f", MathUtils.getMin(salary, currentData!!.baseAmount) * (fertilityRate * 0.01)))
        findViewById<TextView>(R.id.tv_unit_fertility).setText(String.format("%.2f", MathUtils.getMin(salary, currentData!!.baseAmount) * (unitFertilityRate * 0.01)))
        findViewById<TextView>(R.id.tv_personal_provident_fund).setText(String.format("%.2f", MathUtils.getMax(salary, currentData!!.baseAmount) * (housingFundRate * 0.01)))
        findViewById<TextView>(R.id.tv_unit_provident_fund).setText(String.format("%.2f", MathUtils.getMax(salary, currentData!!.baseAmount) * (unitHousingFundRate * 0.01)))
    }

    companion object {
        @JvmField
        var currentData: TaxBean? = null
    }

    override fun getLayoutId(): Int {
        return R.layout.ac_income_tax_result
    }
}
