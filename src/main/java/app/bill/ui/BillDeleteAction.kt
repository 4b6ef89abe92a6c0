/*
 * Removes one account-book entry from the cached home bill list and lowers the matching daily and
 * overall income or expenditure amounts. The activity behind parent.owner supplies every lookup
 * key and value: selected date, daily bill id, account book id, bill type name and deleted amount.
 * The search goes from date to daily detail to account book, edits the cached beans in place, then
 * stores the list back in BillCache under the same key before showing a toast and finishing the
 * activity.
 */
package app.bill.ui

import app.bill.ui.home.cache.BillCache
import com.lorvivan.cgyvjeifvc.bill.BillListContext
import com.umeng.analytics.MobclickAgent
import common.util.LogUtils
import java.math.BigDecimal

/**
 * 删除账单
 * BillDeleteAction
 */
internal class BillDeleteAction(
    private val parent: BillListContext
) : DeleteDialog.OnDeleteListener {

    override fun delete() {
        MobclickAgent.onEvent(parent.owner.activity, "deleteBill")
        // A null cache skips everything below, so no toast is shown and the activity stays open;
        // only the analytics event has been sent.
        val cache = BillCache.Holder.getInstance().get("billInfoList")
        if (cache != null) {
            // Set once the first matching account book is removed; every match test also checks
            // it, so no second entry is touched in later iterations.
            var isDelete = false
            for (billInfo in cache) {
                if (parent.owner.activity.selectedDate == billInfo.date && !isDelete) {
                    val homeBillBean = billInfo.JZHomeBillBean
                    val dailyBillDetailList = homeBillBean.dailyBillDetailList
                    for (dailyBillDetail in dailyBillDetailList) {
                        if (dailyBillDetail.id == parent.owner.activity.dailyBillId && !isDelete) {
                            val userAccountBooks = dailyBillDetail.userAccountBooks
                            for (accountBook in userAccountBooks) {
                                if (accountBook.id == parent.owner.activity.accountBookId && !isDelete) {
                                    // Only the exact type name 收入 counts as income; any other name
                                    // adjusts the expenditure fields. Amounts are subtracted as
                                    // BigDecimal and stored back as strings, so 100.50 minus 20.25
                                    // is saved as "80.25".
                                    if ("收入" == parent.owner.activity.billTypeName) {
                                        dailyBillDetail.setIncomeAmount(
                                            BigDecimal(
                                                dailyBillDetail.incomeAmount
                                            ).subtract(
                                                BigDecimal(
                                                    parent.owner.activity.deletedAmount
                                                )
                                            ).toString()
                                        )
                                        homeBillBean.setTotalIncomeAmount(
                                            BigDecimal(
                                                homeBillBean.totalIncomeAmount
                                            ).subtract(
                                                BigDecimal(parent.owner.activity.deletedAmount)
                                            ).toString()
                                        )
                                    } else {
                                        dailyBillDetail.setExpenditureAmount(
                                            BigDecimal(
                                                dailyBillDetail.expenditureAmount
                                            ).subtract(
                                                BigDecimal(
                                                    parent.owner.activity.deletedAmount
                                                )
                                            ).toString()
                                        )
                                        homeBillBean.setTotalExpenditureAmount(
                                            BigDecimal(
                                                homeBillBean.totalExpenditureAmount
                                            ).subtract(
                                                BigDecimal(
                                                    parent.owner.activity.deletedAmount
                                                )
                                            ).toString()
                                        )
                                    }
                                    // Removing from the list being iterated works here only
                                    // because the loop breaks straight after, so its iterator is
                                    // never advanced again.
                                    userAccountBooks.remove(accountBook)
                                    isDelete = true
                                    break
                                }
                            }
                            // A daily detail left with no account books is dropped from the day's
                            // list; the break again stops iteration over the list just changed.
                            if (userAccountBooks.size == 0) {
                                dailyBillDetailList.remove(dailyBillDetail)
                                break
                            }
                        }
                    }
                }
            }
            BillCache.Holder.getInstance().put("billInfoList", cache)
            LogUtils.showToast("删除成功")
            parent.owner.activity.finish()
        }
    }
}
