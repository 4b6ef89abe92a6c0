/*
 * Turns the loan settings held in the shared static loanParams into a repayment schedule and shows
 * it on screen. loadData picks one of three repayment types by the type string, and picks single
 * or combined loan by which amounts are present. Single loans go to calculateEqualPrincipal,
 * calculateEqualInstallment or calculateInterestFirst, which fill the single-loan panel; combined
 * loans are computed inline and fill the combined panel. Amounts are in 万 and rates are percent
 * strings, so every shown money value is multiplied by 10000 and formatted to two decimals in 元.
 * Each path then passes a list of RepaymentItem rows to the adapter, which initViews must have
 * created first.
 */
package com.velderio.result

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.bill.loan.action.LoanParams
import app.ui.bill.action.RepaymentItem
import app.ui.bill.loan.action.SpUtils
import app.util.view.StatusBarHelper
import com.app.main.base.BaseActivity
import com.qs.callshow.wowfun.R
import kotlin.math.pow

/**
 * The layout holds two panels, rl_mortgage_result for one loan and rl_mortgage_result_com for a
 * combined loan; every calculation path shows one and hides the other before it fills its
 * TextViews.
 */
class ResultActivity : BaseActivity() {
    /**
     * Created in initViews; until then every adapter?.setList call does nothing, so the rows
     * appear only if initViews ran before loadData.
     */
    @JvmField
    var adapter: SpUtils? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_mortgage_result
    }

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightStatusBar(this, true)
        findViewById<TextView>(R.id.tv_title).text = "计算结果"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // Turning off vertical scrolling means the month list does not scroll on its own.
        val linearLayoutManager =
            object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean = false
            }
        val rcvMonth = findViewById<RecyclerView>(R.id.rcv_month)
        rcvMonth.layoutManager = linearLayoutManager
        adapter = SpUtils()
        findViewById<RecyclerView>(R.id.rcv_month).adapter = adapter
    }

    /**
     * The whole result comes from the companion field loanParams, read once into a local here,
     * while the helper methods read the companion field again.
     */
    override fun loadData() {
        val loanParams = loanParams

        // The type string picks the schedule. If it matches none of the three, or loanParams is
        // null, nothing is filled in.
        if (loanParams?.type == "等额本金") {
            // A present amount with no fundAmount is a business-only loan using rate; the reverse
            // is a fund-only loan using fundRate; anything else, including both present, counts as
            // combined.
            if (loanParams?.amount != null && loanParams?.fundAmount == null) {
                calculateEqualPrincipal(loanParams?.amount!!, loanParams?.rate!!)
            } else if (loanParams?.amount == null && loanParams?.fundAmount != null) {
                calculateEqualPrincipal(loanParams?.fundAmount!!, loanParams?.fundRate!!)
            } else {
                // 组合贷款
                val businessAmountText = loanParams?.amount!!
                val businessRateText = loanParams?.rate!!
                val fundAmountText = loanParams?.fundAmount!!
                val fundRateText = loanParams?.fundRate!!
                findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility = View.VISIBLE
                val businessAmount = businessAmountText.toDouble()
                val fundAmount = fundAmountText.toDouble()
                // Percent text becomes a fraction: "4.9" gives 0.049, and dividing by 12 gives the
                // monthly rate.
                val businessRate = businessRateText.toDouble() * 0.01
                val fundRate = fundRateText.toDouble() * 0.01
                val totalMonths = loanParams?.years!!.toInt() * 12
                val amountList = arrayListOf<RepaymentItem>()

                val businessMonthRate = businessRate / 12
                val fundMonthRate = fundRate / 12
                val businessMonthlyPrincipal = businessAmount / totalMonths
                val fundMonthlyPrincipal = fundAmount / totalMonths
                val repays = DoubleArray(totalMonths)
                var totalPayment = 0.0
                // backTotalRem is reduced month by month for the balance column, so totalAmount
                // keeps the starting sum for the interest total below.
                var backTotalRem = businessAmount + fundAmount
                val totalAmount = backTotalRem

                for (i in 0 until totalMonths) {
                    // Interest for month i is charged on what is still owed before that month's
                    // principal, the amount minus i equal shares, so it falls by a fixed step each
                    // month and the first payment is the largest.
                    val businessMonthlyInterest =
                        (businessAmount - businessMonthlyPrincipal * i) * businessMonthRate
                    val fundMonthlyInterest = (fundAmount - i * fundMonthlyPrincipal) * fundMonthRate
                    repays[i] = businessMonthlyPrincipal + businessMonthlyInterest +
                            fundMonthlyPrincipal + fundMonthlyInterest
                    backTotalRem -= businessMonthlyPrincipal + fundMonthlyPrincipal
                    totalPayment += repays[i]
                    amountList.add(
                        RepaymentItem(
                            repays[i],
                            businessMonthlyPrincipal + fundMonthlyPrincipal,
                            businessMonthlyInterest + fundMonthlyInterest,
                            backTotalRem
                        )
                    )
                }

                // Total interest is everything repaid minus the combined principal, still in 万
                // until the ×10000 on display.
                val extra = totalPayment - totalAmount
                findViewById<TextView>(R.id.tv_com_type).text = "首月月供"
                // Only the first payment is shown, labelled 首月月供, because with equal principal
                // each later payment is smaller.
                findViewById<TextView>(R.id.tv_first_com_pay).text =
                    String.format("%.2f", repays[0] * 10000)
                findViewById<TextView>(R.id.tv_com_fund_amount).text = "${fundAmountText}万元"
                findViewById<TextView>(R.id.tv_com_fund_rate).text = "${fundRateText}%"
                findViewById<TextView>(R.id.tv_com_fund_time).text = "${loanParams?.years}年"
                findViewById<TextView>(R.id.tv_com_bus_amount).text = "${businessAmountText}万元"
                findViewById<TextView>(R.id.tv_com_bus_rate).text = "${businessRateText}%"
                findViewById<TextView>(R.id.tv_com_bus_time).text = "${loanParams?.years}年"
                findViewById<TextView>(R.id.tv_com_extra).text =
                    "累计利息(元)：${String.format("%.2f", extra * 10000)}"
                findViewById<TextView>(R.id.tv_com_backtotal).text =
                    "累计还款金额(元)：${String.format("%.2f", totalPayment * 10000)}"
                adapter?.setList(amountList)
            }
        } else if (loanParams?.type == "等额本息") {
            if (loanParams?.amount != null && loanParams?.fundAmount == null) {
                calculateEqualInstallment(loanParams?.amount!!, loanParams?.rate!!)
            } else if (loanParams?.amount == null && loanParams?.fundAmount != null) {
                calculateEqualInstallment(loanParams?.fundAmount!!, loanParams?.fundRate!!)
            } else {
                val businessAmountText = loanParams?.amount!!
                val businessRateText = loanParams?.rate!!
                val fundAmountText = loanParams?.fundAmount!!
                val fundRateText = loanParams?.fundRate!!
                findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility = View.VISIBLE
                val businessAmount = businessAmountText.toDouble()
                val fundAmount = fundAmountText.toDouble()
                val businessRate = businessRateText.toDouble() * 0.01
                val fundRate = fundRateText.toDouble() * 0.01
                val totalMonths = loanParams?.years!!.toInt() * 12
                val amountList = arrayListOf<RepaymentItem>()

                val businessMonthRate = businessRate / 12
                val fundMonthRate = fundRate / 12
                // Each loan gets its own annuity payment P·r·(1+r)^n/((1+r)^n−1), and the two are
                // added, so the combined payment stays the same every month.
                val businessMonthlyPayment =
                    businessAmount * businessMonthRate * (1 + businessMonthRate).pow(totalMonths) / ((1 + businessMonthRate).pow(totalMonths) - 1)
                val fundMonthlyPayment =
                    fundAmount * fundMonthRate * (1 + fundMonthRate).pow(totalMonths) / ((1 + fundMonthRate).pow(totalMonths) - 1)
                val monthlyPayment = businessMonthlyPayment + fundMonthlyPayment
                val totalPayment = monthlyPayment * totalMonths
                val totalAmount = businessAmount + fundAmount
                val extra = totalPayment - totalAmount
                var backTotalRem = totalAmount

                for (i in 0 until totalMonths) {
                    // Within an annuity, month i repays principal P·r·(1+r)^i/((1+r)^n−1) and
                    // interest P·r·((1+r)^n−(1+r)^i)/((1+r)^n−1); the two always sum to the fixed
                    // payment. For 100 at 4.9% over 360 months, month 0 gives interest 0.408333
                    // and principal about 0.1224, together 0.530727.
                    val fundMonthlyPrincipal =
                        fundAmount * fundMonthRate * (1 + fundMonthRate).pow(i) / ((1 + fundMonthRate).pow(
                            totalMonths
                        ) - 1)
                    val businessMonthlyPrincipal =
                        businessAmount * businessMonthRate * (1 + businessMonthRate).pow(i) / ((1 + businessMonthRate).pow(
                            totalMonths
                        ) - 1)
                    val businessMonthlyInterest =
                        businessAmount * businessMonthRate * ((1 + businessMonthRate).pow(
                            totalMonths
                        ) - (1 + businessMonthRate).pow(i)) / ((1 + businessMonthRate).pow(
                            totalMonths
                        ) - 1)
                    val fundMonthlyInterest =
                        fundAmount * fundMonthRate * ((1 + fundMonthRate).pow(totalMonths) - (1 + fundMonthRate).pow(
                            i
                        )) / ((1 + fundMonthRate).pow(totalMonths) - 1)
                    // The balance column subtracts only the principal part, so it runs from the
                    // combined amount down toward zero by the last month.
                    backTotalRem -= fundMonthlyPrincipal + businessMonthlyPrincipal
                    amountList.add(
                        RepaymentItem(
                            monthlyPayment,
                            fundMonthlyPrincipal + businessMonthlyPrincipal,
                            fundMonthlyInterest + businessMonthlyInterest,
                            backTotalRem
                        )
                    )
                }
                findViewById<TextView>(R.id.tv_com_type).text = "每月月供"
                findViewById<TextView>(R.id.tv_first_com_pay).text =
                    String.format("%.2f", monthlyPayment * 10000)
                findViewById<TextView>(R.id.tv_com_fund_amount).text = "${fundAmountText}万元"
                findViewById<TextView>(R.id.tv_com_fund_rate).text = "${fundRateText}%"
                findViewById<TextView>(R.id.tv_com_fund_time).text = "${loanParams?.years}年"
                findViewById<TextView>(R.id.tv_com_bus_amount).text = "${businessAmountText}万元"
                findViewById<TextView>(R.id.tv_com_bus_rate).text = "${businessRateText}%"
                findViewById<TextView>(R.id.tv_com_bus_time).text = "${loanParams?.years}年"
                findViewById<TextView>(R.id.tv_com_extra).text =
                    "累计利息(元)：${String.format("%.2f", extra * 10000)}"
                findViewById<TextView>(R.id.tv_com_backtotal).text =
                    "累计还款金额(元)：${String.format("%.2f", totalPayment * 10000)}"
                adapter?.setList(amountList)
            }
        } else if (loanParams?.type == "先息后本") {
            if (loanParams?.amount != null && loanParams?.fundAmount == null) {
                calculateInterestFirst(loanParams?.amount!!, loanParams?.rate!!)
            } else if (loanParams?.amount == null && loanParams?.fundAmount != null) {
                calculateInterestFirst(loanParams?.fundAmount!!, loanParams?.fundRate!!)
            } else {
                val businessAmountText = loanParams?.amount!!
                val businessRateText = loanParams?.rate!!
                val fundAmountText = loanParams?.fundAmount!!
                val fundRateText = loanParams?.fundRate!!
                findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility = View.VISIBLE
                val totalMonths = loanParams?.years!!.toInt() * 12
                val totalAmount = businessAmountText.toDouble() + fundAmountText.toDouble()
                // The two loans add up month by month: both interests every month, both
                // principals with the last month.
                val monthlyInterest = businessAmountText.toDouble() * businessRateText.toDouble() * 0.01 / 12 +
                        fundAmountText.toDouble() * fundRateText.toDouble() * 0.01 / 12
                // Interest is flat here, so the total is just the monthly interest times the
                // months. Example: 60 at 4.9% plus 40 at 3.1% gives 0.245 + 0.103333 = 0.348333 a
                // month, shown as 3483.33 元.
                val extra = monthlyInterest * totalMonths
                findViewById<TextView>(R.id.tv_com_type).text = "每月月供"
                findViewById<TextView>(R.id.tv_first_com_pay).text =
                    String.format("%.2f", monthlyInterest * 10000)
                findViewById<TextView>(R.id.tv_com_fund_amount).text = "${fundAmountText}万元"
                findViewById<TextView>(R.id.tv_com_fund_rate).text = "${fundRateText}%"
                findViewById<TextView>(R.id.tv_com_fund_time).text = "${loanParams?.years}年"
                findViewById<TextView>(R.id.tv_com_bus_amount).text = "${businessAmountText}万元"
                findViewById<TextView>(R.id.tv_com_bus_rate).text = "${businessRateText}%"
                findViewById<TextView>(R.id.tv_com_bus_time).text = "${loanParams?.years}年"
                findViewById<TextView>(R.id.tv_com_extra).text =
                    "累计利息(元)：${String.format("%.2f", extra * 10000)}"
                findViewById<TextView>(R.id.tv_com_backtotal).text =
                    "累计还款金额(元)：${String.format("%.2f", (totalAmount + extra) * 10000)}"
                // The rows treat both loans as one principal, totalAmount, repaid whole in the
                // last month together with the summed monthly interest.
                adapter?.setList(interestFirstRows(totalAmount, monthlyInterest, totalMonths))
            }
        }
    }

    /** 先息后本: the interest P·r every month, and the principal P with the last month's interest. */
    fun calculateInterestFirst(amount: String, rate: String) {
        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility = View.GONE
        val loanAmount = amount.toDouble()
        // The term is not a parameter; it comes from the shared loanParams, and the !! throws if
        // that field is null.
        val totalMonths = loanParams?.years!!.toInt() * 12
        // Example: 100 at "4.9" gives 100 × 0.049 / 12 = 0.408333 a month, shown as 4083.33 元.
        // Over 360 months the interest totals 147 and the repayment 247, shown as 1470000.00 and
        // 2470000.00.
        val monthlyInterest = loanAmount * rate.toDouble() * 0.01 / 12
        val extra = monthlyInterest * totalMonths
        findViewById<TextView>(R.id.tv_type).text = "每月月供"
        findViewById<TextView>(R.id.tv_first_pay).text = String.format("%.2f", monthlyInterest * 10000)
        findViewById<TextView>(R.id.tv_amount).text = "${amount}万元"
        findViewById<TextView>(R.id.tv_rate).text = "$rate%"
        findViewById<TextView>(R.id.tv_time).text = "${loanParams?.years}年"
        findViewById<TextView>(R.id.tv_extra).text =
            "累计利息(元)：${String.format("%.2f", extra * 10000)}"
        findViewById<TextView>(R.id.tv_backtotal).text =
            "累计还款金额(元)：${String.format("%.2f", (loanAmount + extra) * 10000)}"
        adapter?.setList(interestFirstRows(loanAmount, monthlyInterest, totalMonths))
    }

    /** The rows of 先息后本: the balance stays whole until the last month repays it. */
    private fun interestFirstRows(amount: Double, monthlyInterest: Double, totalMonths: Int) = (1..totalMonths).map {
        // The months run from 1, so the last row is the one where it equals totalMonths. That row
        // pays amount plus interest and leaves balance 0; a zero-month term yields an empty list.
        val principal = if (it == totalMonths) amount else 0.0
        RepaymentItem(monthlyInterest + principal, principal, monthlyInterest, amount - principal)
    }

    /**
     * Computes an equal-installment schedule for one loan: a fixed payment whose interest share
     * falls and principal share rises each month, with the totals written before the rows are
     * built.
     */
    fun calculateEqualInstallment(amount: String, rate: String) {
        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility = View.GONE
        val amountList = arrayListOf<RepaymentItem>()
        val loanAmount = amount.toDouble()
        val rateD = rate.toDouble() * 0.01
        val totalMonths = loanParams?.years!!.toInt() * 12
        val monthRate = rateD / 12
        // Example: an amount of 100 (万) at rate "4.9" over 30 years gives monthRate ≈ 0.0040833
        // and n = 360. The payment is about 0.530727, displayed as 5307.27 元. At a zero rate the
        // amount is simply spread over the months.
        val monthlyPayment = if (monthRate == 0.0) loanAmount / totalMonths else
            monthRate * loanAmount * (1 + monthRate).pow(totalMonths) / ((1 + monthRate).pow(totalMonths) - 1)
        val totalPayment = monthlyPayment * totalMonths
        val extra = totalPayment - loanAmount
        var backTotalRem = loanAmount
        findViewById<TextView>(R.id.tv_type).text = "每月月供"
        findViewById<TextView>(R.id.tv_first_pay).text =
            String.format("%.2f", monthlyPayment * 10000)
        findViewById<TextView>(R.id.tv_amount).text = "${amount}万元"
        findViewById<TextView>(R.id.tv_rate).text = "$rate%"
        findViewById<TextView>(R.id.tv_time).text = "${loanParams?.years}年"
        findViewById<TextView>(R.id.tv_extra).text =
            "累计利息(元)：${String.format("%.2f", extra * 10000)}"
        findViewById<TextView>(R.id.tv_backtotal).text =
            "累计还款金额(元)：${String.format("%.2f", totalPayment * 10000)}"
        for (i in 0 until totalMonths) {
            // The zero-rate case is kept apart because (1+0)^n − 1 is 0 and the formula would
            // divide by zero; each month then repays amount/n with no interest.
            val monthlyPrincipal = if (monthRate == 0.0) loanAmount / totalMonths else
                monthRate * loanAmount * (1 + monthRate).pow(i.toDouble()) / ((1 + monthRate).pow(totalMonths.toDouble()) - 1)
            val monthlyInterest = if (monthRate == 0.0) 0.0 else
                monthRate * loanAmount * ((1 + monthRate).pow(totalMonths.toDouble()) - (1 + monthRate).pow(i.toDouble())) / ((1 + monthRate).pow(
                    totalMonths.toDouble()
                ) - 1)
            // The balance drops by each month's principal share; in the 100 at 4.9% example the
            // first month leaves about 99.8776.
            backTotalRem -= monthlyPrincipal
            amountList.add(
                RepaymentItem(
                    monthlyPayment,
                    monthlyPrincipal,
                    monthlyInterest,
                    backTotalRem
                )
            )
        }
        adapter?.setList(amountList)
    }

    /**
     * Computes an equal-principal schedule for one loan: fixed principal amount/n plus interest on
     * the balance still owed, so payments shrink month by month. The rows are built first, because
     * the first payment and the totals come from the loop.
     */
    fun calculateEqualPrincipal(amount: String, rate: String) {
        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility = View.GONE
        val amountList = arrayListOf<RepaymentItem>()
        val loanAmount = amount.toDouble()
        val rateD = rate.toDouble() * 0.01
        val totalMonths = loanParams?.years!!.toInt() * 12
        val monthRate = rateD / 12
        val monthlyPrincipal = loanAmount / totalMonths
        val repays = DoubleArray(totalMonths)
        var backTotalRem = loanAmount
        var totalPayment = 0.0

        for (i in 0 until totalMonths) {
            // Example: 100 at "4.9" over 30 years gives principal 0.277778 and month-0 interest
            // 100 × 0.00408333 = 0.408333, so repays[0] = 0.686111 (6861.11 元). Month 359 pays
            // about 0.278912, and total interest is 0.408333 × 361 / 2 = 73.7042.
            repays[i] = monthlyPrincipal + (loanAmount - i * monthlyPrincipal) * monthRate
            backTotalRem -= monthlyPrincipal
            totalPayment += repays[i]
            amountList.add(
                RepaymentItem(
                    repays[i],
                    monthlyPrincipal,
                    (loanAmount - i * monthlyPrincipal) * monthRate,
                    backTotalRem
                )
            )
        }

        // Total interest is the sum of all payments minus the principal, which here equals
        // monthRate × amount × (n+1)/2.
        val extra = totalPayment - loanAmount
        findViewById<TextView>(R.id.tv_type).text = "首月月供"
        findViewById<TextView>(R.id.tv_first_pay).text = String.format("%.2f", repays[0] * 10000)
        findViewById<TextView>(R.id.tv_amount).text = "${amount}万元"
        findViewById<TextView>(R.id.tv_rate).text = "$rate%"
        findViewById<TextView>(R.id.tv_time).text = "${loanParams?.years}年"
        findViewById<TextView>(R.id.tv_extra).text =
            "累计利息(元)：${String.format("%.2f", extra * 10000)}"
        findViewById<TextView>(R.id.tv_backtotal).text =
            "累计还款金额(元)：${String.format("%.2f", totalPayment * 10000)}"
        adapter?.setList(amountList)
    }

    /**
     * Static and shared, so it must hold the loan settings before this activity loads. Every
     * calculation reads the term and, in loadData, the type, amounts and rates from it.
     */
    companion object {
        @JvmField
        var loanParams: LoanParams? = null
    }
}
