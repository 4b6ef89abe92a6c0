/*
 * Handles the finish button of the bill entry screen by saving a new bill or an edited one into
 * the month-grouped list that BillCache stores under "billInfoList". When the button reads "=",
 * the tap only evaluates the pending total and relabels the button, so saving takes a second tap.
 * Otherwise the amount is checked, and then the append path passes the month's PrivacyPolicySpan
 * to host.saveBill, creating and inserting a month entry if none exists. The edit path calls
 * updateExistingBill, and if that moves the bill out of its old month it adds the bill under the
 * new month the same way. Both paths write the list back under the same key and then finish the
 * host; the edit path also returns a BillBean with result code 100.
 */
package com.lorvivan.cgyvjeifvc.bill

import android.widget.TextView
import com.qs.callshow.wowfun.R
import com.umeng.analytics.MobclickAgent
import com.telderix.app.bill.widget.EmojiFilterEditText
import common.bill.core.record.bean.BillBean
import app.bill.ui.home.bean.DailyBill
import app.bill.ui.home.bean.PrivacyPolicySpan
import app.bill.ui.home.cache.BillCache
import common.util.LogUtils
import java.math.BigDecimal

/**
 * Action of the finish button: evaluates a pending expression, or appends / edits a bill
 * and writes the monthly bill list back to the cache.
 */
class BillSaveAction(private val host: AddBillActivity) : () -> Unit {

    // Views of the host screen, looked up on each access
    private val tv_finish: TextView
        get() = host.findViewById(R.id.tv_finish)
    /**
     * Its text is compared against several zero spellings and later parsed with BigDecimal, so it
     * must hold a plain decimal string on the save paths.
     */
    private val tv_amount: TextView
        get() = host.findViewById(R.id.tv_amount)
    private val et_remarks: EmojiFilterEditText
        get() = host.findViewById(R.id.et_remarks)

    override fun invoke() {

        // "=" marks an unevaluated expression: host.updateTotal computes it and the label becomes
        // the finish text, so nothing is saved or cached on this tap.
        if (tv_finish.text == "=") {
            host.updateTotal()
            tv_finish.text = "完成"
            return
        }
        MobclickAgent.onEvent(host, "appendBill")
        // Rejects exactly "0", "0.0", "0.00", "0." and any text containing "-"; other spellings of
        // zero, such as "0.000", pass this check.
        if (tv_amount.text == "0" || tv_amount.text == "0.0" || tv_amount.text == "0.00" || tv_amount.text == "0." || tv_amount.text.toString()
                .contains("-")
        ) {
            LogUtils.showToast("输入金额必须大于0~")
            return
        }
        //判断是否跨月
        var insertBefore = false
        //获取缓存
        var billInfoList = BillCache.instance.getList<DailyBill>("billInfoList")
        // Throws if currentDate is shorter than seven characters; its first seven characters are
        // the month key compared with DailyBill.date.
        val yearMonth = host.currentDate.substring(0, 7)
        //判断是追加还是修改
        if (host.isAppend == 1) { //为1 追加
            //对原来的数据进行操作
            if (billInfoList == null) {
                // With no cached list the first bill starts an empty one, so the branches below
                // always have a list to add to.
                billInfoList = ArrayList<DailyBill>()
            }
            var monthBean: PrivacyPolicySpan? = null
            // The loop does not stop at the first match: each entry whose date equals yearMonth is
            // passed to saveBill, and monthBean ends as the last matching one.
            for (homeBill in billInfoList) {
                val oldYearMonth = homeBill.date
                if (oldYearMonth == yearMonth) {
                    monthBean = homeBill.JZHomeBillBean
                    host.saveBill(monthBean!!)
                }
            }
            // No entry for this month yet, so a new DailyBill keyed by yearMonth gets a fresh
            // PrivacyPolicySpan filled by saveBill.
            if (monthBean == null) {
                val homeBills = DailyBill()
                homeBills.date = yearMonth
                monthBean = PrivacyPolicySpan()
                host.saveBill(monthBean)
                homeBills.JZHomeBillBean = monthBean
                if (billInfoList.size > 0) {
                    var index = 0
                    // index counts entries until host.isBeforeMonth(yearMonth, date) first returns
                    // true. Example: with three entries where the check is false for the first and
                    // true for the second, index is 1 and the new month goes between them; if it
                    // is never true, the month is appended.
                    for (dailyBill in billInfoList) {
                        val date = dailyBill.date
                        if (host.isBeforeMonth(yearMonth, date)) {
                            insertBefore = true
                            break
                        }
                        index++
                    }

                    if (insertBefore) {
                        billInfoList.add(index, homeBills)
                    } else {
                        billInfoList.add(homeBills)
                    }

                } else {
                    billInfoList.add(homeBills)
                }
            }

            // Whatever saveBill put into monthBean reaches storage only through this write of the
            // whole list.
            BillCache.instance.putList("billInfoList", billInfoList)
            host.finish()
            return
        }
        // Editing needs an existing cache; with none, the screen stays open and nothing changes.
        if (billInfoList == null) {
            return
        }

        //原有数据集合
        val arrayList = BillCache.instance.getList<DailyBill>("billInfoList")
        if (arrayList == null) {
            return
        }
        //修改数据部分
        //找到当前月份的homeBill
        var flag = false
        // A true result means the bill was removed from its old day because its date moved, so it
        // must be saved again under yearMonth below.
        flag = updateExistingBill(arrayList, host, tv_amount, flag)
        //如果没有找到设置为默认值
        if (flag) {
            // Same month lookup and ordered insertion as the append path, applied to arrayList.
            var monthBean: PrivacyPolicySpan? = null
            for (homeBill in arrayList) {
                val oldYearMonth = homeBill.date
                if (oldYearMonth == yearMonth) {
                    monthBean = homeBill.JZHomeBillBean
                    host.saveBill(monthBean!!)
                }
            }
            if (monthBean == null) {
                val homeBills = DailyBill()
                homeBills.date = yearMonth
                monthBean = PrivacyPolicySpan()
                host.saveBill(monthBean)
                homeBills.JZHomeBillBean = monthBean
                if (arrayList.size > 0) {
                    var index = 0
                    for (dailyBill in arrayList) {
                        val date = dailyBill.date
                        if (host.isBeforeMonth(yearMonth, date)) {
                            insertBefore = true
                            break
                        }
                        index++
                    }
                    if (insertBefore) {
                        arrayList.add(index, homeBills)
                    } else {
                        arrayList.add(homeBills)
                    }
                } else {
                    arrayList.add(homeBills)
                }
            }
        }
        //删除多余的月份
        for (item in arrayList) {
            // Removing an element and then continuing a for-each over the same list throws
            // ConcurrentModificationException, so the loop breaks after the first removal; at most
            // one emptied month goes per save, and months with a null detail list are kept.
            val homeBill = item.JZHomeBillBean!!
            if (homeBill.dailyBillDetailList == null) {
                continue
            }
            val dailyBillDetailList = item.JZHomeBillBean!!.dailyBillDetailList!!

            //移除多余的homeBill
            if (dailyBillDetailList.size <= 0) {
                arrayList.remove(item)
                break
            }
        }
        // Persists the edited totals, the moved or removed bill and any dropped month in a single
        // write.
        BillCache.instance.putList("billInfoList", arrayList)
        val editedBill = BillBean()
        // The amount is normalized through BigDecimal, e.g. "012.50" becomes "12.50".
        editedBill.billAmount = BigDecimal(tv_amount.text.toString()).toString()
        editedBill.billDate = host.currentDate
        editedBill.billName = host.billName
        editedBill.billType = host.billType
        editedBill.remarks = et_remarks.text.toString()
        editedBill.id = host.billId
        LogUtils.showToast("修改成功")
        // The caller receives the edited bill under "singleBillBean" with result code 100.
        host.intent.putExtra("singleBillBean", editedBill)
        host.setResult(100, host.intent)
        host.finish()
    }

    /**
     * Edits the bill being changed in place, or removes it when its date left the month.
     * Returns true when the bill was removed.
     */
    private fun updateExistingBill(
        arrayList: MutableList<DailyBill>,
        host: AddBillActivity,
        tvAmount: TextView,
        flag: Boolean
    ): Boolean {
        // Locals are reassigned below, so the parameter is copied into a var.
        var flag = flag
        // set once the bill has been handled, stops any further matching
        var found = false
        for (dailyBill in arrayList) {
            // Only months whose date text occurs in host.chooseMonth are searched.
            if (host.chooseMonth.contains(dailyBill.date)) {
                if (!found) {
                    val homeBill = dailyBill.JZHomeBillBean!!

                    val dailyBillDetailList = homeBill.dailyBillDetailList!!

                    for (detail in dailyBillDetailList) {
                        // The day entry is matched by host.dailyBillId, then the bill inside it by
                        // host.billId.
                        if (detail.id == host.dailyBillId) {
                            //找到指定的账单data
                            if (!found) {
                                val accountBooks = detail.userAccountBooks!!

                                for (userAccountBook in accountBooks) {
                                    // Bills with another id are skipped, and after a match found
                                    // blocks any further handling.
                                    if (userAccountBook.id != host.billId || found) {
                                        continue
                                    }
                                    // The date still matches, so the bill stays: the old amount leaves
                                    // the totals of its old category and the new amount joins those of
                                    // its new one. Example: day income 50, old amount 20, new amount
                                    // 30 gives 60.
                                    if (host.billDate.contains(host.currentDate)) {
                                        // Parsing with BigDecimal avoids the rounding of binary
                                        // floating point when totals are added and subtracted.
                                        val amount = BigDecimal(tvAmount.text.toString()).toString()
                                        //处理总金额的大小
                                        //处理day的金额
                                        var tAmount: String
                                        // The stored billTypeName is read before it is overwritten
                                        // below, so the old amount leaves the totals of the bill's
                                        // previous category.
                                        if (userAccountBook.billTypeName == "收入") {
                                            //收入
                                            tAmount =
                                                BigDecimal(detail.incomeAmount).subtract(BigDecimal(userAccountBook.billAmount))
                                                    .toString()
                                            detail.setIncomeAmount(tAmount)
                                            //处理home的金额

                                            tAmount =
                                                BigDecimal(homeBill.totalIncomeAmount).subtract(BigDecimal(userAccountBook.billAmount))
                                                    .toString()
                                            homeBill.setTotalIncomeAmount(tAmount)
                                        } else {
                                            //支出
                                            tAmount =
                                                BigDecimal(detail.expenditureAmount).subtract(BigDecimal(userAccountBook.billAmount))
                                                    .toString()
                                            detail.setExpenditureAmount(tAmount)
                                            //处理home的金额
                                            tAmount =
                                                BigDecimal(homeBill.totalExpenditureAmount).subtract(BigDecimal(userAccountBook.billAmount))
                                                    .toString()
                                            homeBill.setTotalExpenditureAmount(tAmount)
                                        }
                                        // The new amount joins the totals of the category it is saved under.
                                        if (host.billTypeName == "收入") {
                                            detail.setIncomeAmount(BigDecimal(detail.incomeAmount).add(BigDecimal(amount)).toString())
                                            homeBill.setTotalIncomeAmount(BigDecimal(homeBill.totalIncomeAmount).add(BigDecimal(amount)).toString())
                                        } else {
                                            detail.setExpenditureAmount(BigDecimal(detail.expenditureAmount).add(BigDecimal(amount)).toString())
                                            homeBill.setTotalExpenditureAmount(BigDecimal(homeBill.totalExpenditureAmount).add(BigDecimal(amount)).toString())
                                        }

                                        // numA holds the same normalized text as amount; the
                                        // stored bill takes this value.
                                        val numA = BigDecimal(tvAmount.text.toString()).toString()
                                        //修改内容
                                        userAccountBook.setBillAmount(numA)
                                        // The bill is updated in place, so the cached list carries
                                        // the new date, category, type and remarks without being
                                        // rebuilt.
                                        userAccountBook.setBillDate(host.currentDate)
                                        userAccountBook.setBillTypeName(host.billTypeName.toString())
                                        userAccountBook.billType = host.billType
                                        userAccountBook.setRemarks(et_remarks.text.toString())
                                    } else {
                                        //处理总金额的大小
                                        //处理day的金额
                                        var tAmount: String
                                        // The date moved out: the old amount leaves the totals of
                                        // the bill's stored category before the bill is dropped.
                                        // Example: day expenditure 80, month expenditure 500, bill
                                        // 30 give 50 and 470.
                                        if (userAccountBook.billTypeName == "收入") {
                                            //收入
                                            tAmount =
                                                BigDecimal(detail.incomeAmount).subtract(BigDecimal(userAccountBook.billAmount))
                                                    .toString()
                                            detail.setIncomeAmount(tAmount)
                                            //处理home的金额

                                            tAmount =
                                                BigDecimal(homeBill.totalIncomeAmount).subtract(BigDecimal(userAccountBook.billAmount))
                                                    .toString()
                                            homeBill.setTotalIncomeAmount(tAmount)
                                        } else {
                                            //支出
                                            tAmount =
                                                BigDecimal(detail.expenditureAmount).subtract(BigDecimal(userAccountBook.billAmount))
                                                    .toString()
                                            detail.setExpenditureAmount(tAmount)
                                            //处理home的金额
                                            tAmount =
                                                BigDecimal(homeBill.totalExpenditureAmount).subtract(BigDecimal(userAccountBook.billAmount))
                                                    .toString()
                                            homeBill.setTotalExpenditureAmount(tAmount)
                                        }
                                        //移除user账单
                                        accountBooks.remove(userAccountBook)
                                        //如果day中没有了user账单，移除day
                                        if (accountBooks.size == 0) {
                                            // A day whose last bill is gone is removed; a month
                                            // left with no days is dropped later by the cleanup
                                            // loop in invoke.
                                            dailyBillDetailList.remove(detail)
                                        }
                                        // Tells invoke to add the bill again under the new month.
                                        flag = true
                                    }
                                    // Marks the bill handled whichever branch ran, and the break
                                    // leaves the bill loop right after the change, before the
                                    // modified list is iterated again.
                                    found = true
                                    break
                                }
                                // After a removal the day loop stops as well, because
                                // dailyBillDetailList may just have changed.
                                if (flag) {
                                    found = true
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
        // False both when the bill stayed in place and when no matching bill was found.
        return flag
    }
}
