/*
 * Records a bill typed on an on-screen keypad. initViews reads the intent extras into the fields,
 * and loadData wires the date picker, the remark scroll, the save key and every other key to
 * onKey. onKey edits the amount text as a + and - expression that updateTotal reduces to one
 * number. saveBill files the bill under its day in a month's data and adds it to that day's and
 * the month's totals.
 */
package com.lorvivan.cgyvjeifvc.bill

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bill.ui.DateBinder
import app.bill.ui.home.bean.DailyBillDetail
import app.bill.ui.home.bean.PrivacyPolicySpan
import app.picker.core.dialog.PickerDialog
import app.picker.style.PickerConfig
import com.app.main.base.BaseActivity
import com.app.main.bill.SaveClickListener
import com.app.main.bill.ScrollRunnable
import com.qs.callshow.wowfun.R
import com.telderix.app.bill.widget.EmojiFilterEditText
import common.bill.core.record.bean.BillBean
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Adds a bill (isAppend 1, category from the type screen) or edits one (isAppend 2, from the
 * detail screen): amount typed on the keypad, where + and - make an expression that the first
 * 完成 (shown as =) evaluates, a remark and a date.
 */
class AddBillActivity : BaseActivity() {

    /**
     * 2 makes saveBill reuse billId; any other value gives the bill a new id.
     */
    var isAppend = 1
    var billId: Long = 0
    var dailyBillId: Long = 0
    var billName: String? = null
    var billTypeName = "支出"
    /**
     * 1 for 收入, 2 for every other name; saveBill adds income or expenditure by this.
     */
    var billType = 2
    var chooseMonth = ""
    var billDate = ""
    /**
     * Format yyyy-MM-dd; saveBill matches days by this exact string and takes its first 7
     * characters as the month.
     */
    var currentDate: String = SimpleDateFormat("yyyy-MM-dd").format(Date())
    val screenHeight get() = resources.displayMetrics.heightPixels
    /**
     * Looked up on each access; holds the typed amount or expression.
     */
    private val amount get() = findViewById<TextView>(R.id.tv_amount)

    override fun getLayoutId() = R.layout.activity_add_bill

    override fun initViews(savedInstanceState: Bundle?) {
        isAppend = intent.getIntExtra("isAppend", 1)
        billId = intent.getLongExtra("billId", 0)
        dailyBillId = intent.getLongExtra("dailyBillId", 0)
        billName = intent.getStringExtra("billName")
        billTypeName = intent.getStringExtra("billTypeName") ?: "支出"
        billType = if (billTypeName == "收入") 1 else 2
        chooseMonth = intent.getStringExtra("chooseMonth") ?: ""
        // Editing keeps the bill's own date instead of today.
        intent.getStringExtra("billDate")?.let { billDate = it; currentDate = it }
        intent.getStringExtra("billAmount")?.let { amount.text = it }
        findViewById<EmojiFilterEditText>(R.id.et_remarks).setText(intent.getStringExtra("remarks"))
        findViewById<TextView>(R.id.tv_title).text = billName
        findViewById<TextView>(R.id.tv_time).text = currentDate
    }

    override fun loadData() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_time).setOnClickListener {
            val selected = Calendar.getInstance()
            // currentDate must parse as yyyy-MM-dd, or opening the picker throws.
            selected.time = SimpleDateFormat("yyyy-MM-dd").parse(currentDate)!!
            PickerDialog(PickerConfig(2).apply {
                activity = this@AddBillActivity
                listener = DateBinder(this@AddBillActivity)
                selectedDate = selected
                yearLabel = "年"
                monthLabel = "月"
                dayLabel = "日"
            }).show()
        }
        findViewById<View>(R.id.et_remarks).setOnFocusChangeListener { _, focused ->
            if (focused) findViewById<View>(R.id.scroll).postDelayed(ScrollRunnable(0, this), 200)
        }
        // The save key is skipped by the keypad loop below, so it never reaches onKey.
        findViewById<View>(R.id.tv_finish).setOnClickListener(SaveClickListener(this))
        val keys = findViewById<ViewGroup>(R.id.ll_keyboard)
        // Each child of ll_keyboard must be a ViewGroup row whose children are all TextViews, or
        // these casts throw.
        for (i in 0 until keys.childCount) {
            val row = keys.getChildAt(i) as ViewGroup
            for (j in 0 until row.childCount) {
                val key = row.getChildAt(j) as TextView
                if (key.id != R.id.tv_finish) key.setOnClickListener { onKey(key.text.toString()) }
            }
        }
    }

    fun findCachedViewById(id: Int): View? = findViewById(id)

    private fun onKey(key: String) {
        var text = amount.text.toString()
        // The operand after the last sign: "12+3.4" gives "3.4", and "12+" gives "".
        val last = text.split('+', '-').last()
        // Examples: with "12.5", key 3 gives "12.53" and a further 4 is refused (two decimals).
        // With "12+", key - gives "12-" and key . gives "12+0.". On "7", 删 gives "0", and a digit
        // replaces a lone "0".
        text = when (key) {
            "删" -> if (text.length > 1) text.dropLast(1) else "0"
            "+", "-" -> if (text.last() in "+-") text.dropLast(1) + key else text + key
            "." -> if ("." in last) text else if (last.isEmpty()) text + "0." else text + key
            else -> if (text == "0") key else if (last.substringAfter('.', "").length >= 2) text else text + key
        }
        amount.text = text
        // drop(1) ignores a leading sign, so a negative result such as "-3" from updateTotal still
        // shows 完成.
        findViewById<TextView>(R.id.tv_finish).text = if (text.drop(1).any { it in "+-" }) "=" else "完成"
    }

    /** Evaluates the pending + and - expression of the amount. */
    fun updateTotal() {
        // A trailing sign is dropped, so "12+" evaluates to 12.
        val text = amount.text.toString().trimEnd('+', '-')
        var total = BigDecimal.ZERO
        // "12+3.5-0.5" gives the terms 12, +3.5 and -0.5, which total "15.0". A term ending in "."
        // such as "3." is read as 3.
        Regex("[+-]?[0-9.]+").findAll(text).forEach { total = total.add(BigDecimal(it.value.trimEnd('.'))) }
        amount.text = total.toPlainString()
    }

    /**
     * Lexicographic comparison; it matches time order only while both are zero-padded yyyy-MM.
     */
    fun isBeforeMonth(month: String, other: String) = month < other

    /** Puts the bill being saved into its day of the month, making the day when missing, and adds it to the totals. */
    fun saveBill(monthBean: PrivacyPolicySpan) {
        val days = monthBean.dailyBillDetailList
        var day = days.firstOrNull { it.date == currentDate }
        if (day == null) {
            day = DailyBillDetail()
            day.id = System.nanoTime()
            day.date = currentDate
            // Days are kept newest first. A new day goes before the first older day, or at the end
            // when none is older; with days 10 and 3, day 5 is inserted at index 1.
            val index = days.indexOfFirst { it.date < currentDate }
            days.add(if (index < 0) days.size else index, day)
        }
        // Throws on a pending expression, so the amount must already be a single number.
        val money = BigDecimal(amount.text.toString())
        val bill = BillBean()
        bill.id = if (isAppend == 2) billId else System.nanoTime()
        bill.dailyBillId = day.id
        // The edit's result (this Intent) tells the detail screen where the bill now stands.
        intent.putExtra("dailyBillId", day.id).putExtra("chooseMonth", currentDate.substring(0, 7))
        bill.billName = billName
        bill.billType = billType
        bill.billTypeName = billTypeName
        bill.billAmount = money.toString()
        bill.billDate = currentDate
        bill.remarks = findViewById<EmojiFilterEditText>(R.id.et_remarks).text.toString()
        // Index 0 puts the newest bill first in its day.
        day.userAccountBooks.add(0, bill)
        if (billType == 1) {
            // Totals are stored as strings: each is parsed, added to and written back, so "10.5"
            // plus 3 becomes "13.5".
            day.incomeAmount = BigDecimal(day.incomeAmount).add(money).toString()
            monthBean.totalIncomeAmount = BigDecimal(monthBean.totalIncomeAmount).add(money).toString()
        } else {
            day.expenditureAmount = BigDecimal(day.expenditureAmount).add(money).toString()
            monthBean.totalExpenditureAmount = BigDecimal(monthBean.totalExpenditureAmount).add(money).toString()
        }
    }
}
