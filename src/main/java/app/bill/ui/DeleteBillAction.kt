/*
 * Handles a swipe-menu delete on the bill list by editing the cached month data in place and
 * redrawing it. invoke closes the swipe menu, logs an analytics event, then looks up the tapped
 * row in calendarPanel.billItems. A row with dailyBillDetail removes that whole day; any other row
 * removes its accountBook entry from its day. Both paths find the cached record whose date equals
 * calendarPanel.currentMonth, subtract the removed amounts from the stored totals, write the list
 * back, clear the panel's refreshing and loadingMore flags and call updateBillList.
 */
package app.bill.ui

import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeMenuLayout
import java.math.BigDecimal
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import app.bill.ui.bill.CalendarPanel
import app.bill.ui.home.cache.BillCache

/**
 * One instance is built per swipe-menu click; adapterPosition must be a valid index into
 * calendarPanel.billItems, or the lookup throws.
 */
class DeleteBillAction(
    private val calendarPanel: CalendarPanel,
    private val menuBridge: SwipeMenuBridge,
    private val adapterPosition: Int
) : () -> Unit {

    override fun invoke() {
        val layout = menuBridge.view as SwipeMenuLayout
        layout.yЙnuνuㆆq(layout.sㅻee)
        MobclickAgent.onEvent(calendarPanel.activity, "deleteBill")
        val item = calendarPanel.billItems[adapterPosition]
        val dailyBillDetail = item.dailyBillDetail
        if (dailyBillDetail != null) {
            // Removing a whole day's entry: subtract its amounts from the totals
            val id = dailyBillDetail.id
            val billInfoList = BillCache.getInstance().getAsList("billInfoList")
            // With nothing cached there is nothing to edit, so the method returns without
            // resetting the panel flags or redrawing.
            if (billInfoList == null) {
                return
            }
            var removed = false
            for (dailyBill in billInfoList) {
                // The removed flag stops a second matching month or day from being edited once one
                // entry has been subtracted.
                if (calendarPanel.currentMonth == dailyBill.date && !removed) {
                    val jzHomeBillBean = dailyBill.JZHomeBillBean!!
                    val details = jzHomeBillBean.dailyBillDetailList!!
                    var totalIncomeAmount = jzHomeBillBean.totalIncomeAmount
                    var totalExpenditureAmount = jzHomeBillBean.totalExpenditureAmount
                    val detailIterator = details.iterator()
                    while (detailIterator.hasNext()) {
                        val detail = detailIterator.next()
                        if (detail.id == id && !removed) {
                            val incomeAmount = detail.incomeAmount
                            val expenditureAmount = detail.expenditureAmount
                            // Amounts are decimal strings parsed with BigDecimal, so subtraction
                            // is exact: a total income of "100.50" minus "20.25" stores "80.25". A
                            // non-numeric string throws NumberFormatException.
                            totalIncomeAmount = BigDecimal(totalIncomeAmount).subtract(BigDecimal(incomeAmount)).toString()
                            jzHomeBillBean.totalIncomeAmount = totalIncomeAmount
                            totalExpenditureAmount = BigDecimal(totalExpenditureAmount).subtract(BigDecimal(expenditureAmount)).toString()
                            jzHomeBillBean.totalExpenditureAmount = totalExpenditureAmount
                            // The day is removed through the list rather than the iterator, so the
                            // break right after it keeps the iterator from advancing over the
                            // changed list.
                            details.remove(detail)
                            removed = true
                            break
                        }
                    }
                }
            }
            // The edited list is stored back under the same key before the flags are reset and the
            // list is redrawn.
            BillCache.getInstance().put("billInfoList", billInfoList)
            calendarPanel.refreshing = false
            calendarPanel.loadingMore = false
            calendarPanel.updateBillList()
            return
        }
        // Removing a single account book entry from its day
        val accountBook = item.accountBook!!
        val id = accountBook.id
        // dailyBillId links the entry to the day detail that owns it, and billAmount is subtracted
        // both from that day and from the month totals.
        val dailyBillId = accountBook.dailyBillId
        val billAmount = accountBook.billAmount
        val billTypeName = accountBook.billTypeName
        val billInfoList = BillCache.getInstance().getAsList("billInfoList")
        if (billInfoList == null) {
            return
        }
        var removed = false
        for (dailyBill in billInfoList) {
            if (calendarPanel.currentMonth == dailyBill.date && !removed) {
                val jzHomeBillBean = dailyBill.JZHomeBillBean!!
                val details = jzHomeBillBean.dailyBillDetailList!!
                val detailIterator = details.iterator()
                while (detailIterator.hasNext()) {
                    val detail = detailIterator.next()
                    if (detail.id == dailyBillId && !removed) {
                        val books = detail.userAccountBooks!!
                        val bookIterator = books.iterator()
                        while (bookIterator.hasNext()) {
                            val book = bookIterator.next()
                            if (book.id == id && !removed) {
                                // A type name equal to this literal is treated as income, and
                                // every other name reduces expenditure instead.
                                if (billTypeName == "收入") {
                                    val incomeAmount = detail.incomeAmount
                                    val updatedIncome = BigDecimal(incomeAmount).subtract(BigDecimal(billAmount)).toString()
                                    detail.incomeAmount = updatedIncome
                                    val totalIncomeAmount = jzHomeBillBean.totalIncomeAmount
                                    val updatedTotalIncome = BigDecimal(totalIncomeAmount).subtract(BigDecimal(billAmount)).toString()
                                    jzHomeBillBean.totalIncomeAmount = updatedTotalIncome
                                } else {
                                    val expenditureAmount = detail.expenditureAmount
                                    val updatedExpenditure = BigDecimal(expenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                    detail.expenditureAmount = updatedExpenditure
                                    val totalExpenditureAmount = jzHomeBillBean.totalExpenditureAmount
                                    val updatedTotalExpenditure = BigDecimal(totalExpenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                    jzHomeBillBean.totalExpenditureAmount = updatedTotalExpenditure
                                }
                                books.remove(book)
                                removed = true
                                break
                            }
                        }
                        // A day without entries left is dropped
                        if (books.size == 0) {
                            details.remove(detail)
                            break
                        }
                    }
                }
            }
        }
        BillCache.getInstance().put("billInfoList", billInfoList)
        calendarPanel.refreshing = false
        calendarPanel.loadingMore = false
        calendarPanel.updateBillList()
    }
}
