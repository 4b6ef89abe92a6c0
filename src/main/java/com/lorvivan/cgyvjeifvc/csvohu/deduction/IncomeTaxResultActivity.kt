/*
 * Shows the result of an income tax calculation. loadData parses the "preTaxIncome" intent string
 * and picks a rate and a subtracted amount from the monthly average. It then writes the after-tax,
 * tax and pre-tax amounts to three text views. initViews only sets up the header, the title and
 * the back button.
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
import common.util.LogUtils

class IncomeTaxResultActivity : BaseActivity() {
    /**
     * Parsed pre-tax amount, set only in loadData and used as the base for every tax branch.
     */
    private var preTaxIncome: BigDecimal? = null
    override fun getLayoutId(): Int {

        return R.layout.activity_income_tax_sult
    }

    override fun initViews(savedInstanceState: Bundle?) {
        LogUtils.put("isFirst4",true)
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.setStatusBarPadding(this, rlTop)
        StatusBarHelper.setLightStatusBar(this, true)

        findViewById<TextView>(R.id.tv_title).text = "个人所得税计算结果"
        findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener {
                finish()
            }

    }

    override fun loadData() {
        preTaxIncome = BigDecimal(intent.getStringExtra("preTaxIncome"))
        preTaxIncome?.let {
            // 按月均收入选择税率档次
            val month = it.divide(BigDecimal("12"), 2, BigDecimal.ROUND_HALF_UP)
            val tax: BigDecimal
            // Branches are tested in order with inclusive bounds, so a boundary such as a 12000
            // monthly average takes the earlier, lower bracket. Example: 60000 gives month
            // 5000.00, which lands in the second branch: 60000 × 0.1 − 210 = 5790 tax, leaving
            // 54210.
            tax = if (month.toDouble() <= 3000)
                it.multiply(BigDecimal("0.03"))
            else if (month.toDouble() in 3000.0..12000.0)
                it.multiply(BigDecimal("0.1")).subtract(BigDecimal("210"))
            else if (month.toDouble() in 12000.0..25000.0)
                it.multiply(BigDecimal("0.2")).subtract(BigDecimal("1410"))
            else if (month.toDouble() in 25000.0..35000.0)
                it.multiply(BigDecimal("0.25")).subtract(BigDecimal("2660"))
            else if (month.toDouble() in 35000.0..55000.0)
                it.multiply(BigDecimal("0.3")).subtract(BigDecimal("4410"))
            else if (month.toDouble() in 55000.0..80000.0)
                it.multiply(BigDecimal("0.35")).subtract(BigDecimal("7160"))
            else if (month.toDouble() > 80000.0)
                it.multiply(BigDecimal("0.45")).subtract(BigDecimal("15160"))
            else
                BigDecimal.ZERO
            val remain = it.subtract(tax)
            // Tax and remain keep full precision until display, where all three values are rounded
            // half-up to two decimals.
            findViewById<TextView>(R.id.tv_hand_salary).text = remain.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            findViewById<TextView>(R.id.tv_incomeTax).text = tax.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            findViewById<TextView>(R.id.tv_preTaxIncome).text =
                it.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        }
    }
}
