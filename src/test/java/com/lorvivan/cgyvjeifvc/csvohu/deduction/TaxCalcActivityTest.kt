/*
 * Covers the income-tax screen opened from the tools fragment, following it into the city picker,
 * the special-deduction list and the two result activities. Each child screen is reached the same
 * way: read the intent the tax screen launched from its shadow, build that activity, then pass its
 * result intent back through receiveResult. That last step is what updates the tax screen's
 * fields. The expected figures are compared as formatted text, with the arithmetic written beside
 * the assertions.
 */
package com.lorvivan.cgyvjeifvc.csvohu.deduction

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.unit.select.HealthFragment
import app.unit.select.contact.AlphabetIndexer
import app.unit.select.contact.ContactAdapter
import app.unit.select.data.bean.TaxBean
import com.qs.callshow.wowfun.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import start.Tabs

@RunWith(RobolectricTestRunner::class)
class TaxCalcActivityTest {
    /**
     * A field initializer, so each test gets a fresh tax screen, since JUnit creates a new
     * instance of the class for each test method.
     */
    private val tax = Tabs.open(HealthFragment(), R.id.iv_tax, TaxCalcActivity::class.java)

    /**
     * With no intent given, it takes the next started activity, so it must be called right after
     * the click that launched it. The assertion fails at once if a different screen was started.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        val next = intent ?: shadowOf(tax).nextStartedActivity
        assertEquals(cls.name, next.component!!.className)
        // Idles the looper so work posted during setup has run before the new screen's views are
        // read.
        return Robolectric.buildActivity(cls, next).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun type(id: Int, s: String) = tax.findViewById<EditText>(id).setText(s)
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /** Picks the city at list position 3, returns the result to the tax screen. */
    private fun pickCity(): ListView {
        click(tax, R.id.tv_orgin_city)
        // The picker is started for a result; its request intent is kept so receiveResult can be
        // matched against it.
        val started = shadowOf(tax).nextStartedActivityForResult.intent
        val location = open(LocationSelectActivity::class.java, started)
        val list = location.findViewById<ListView>(R.id.listview)
        // getView builds a fresh row for position 3 to serve as the clicked view; both position
        // and id are 3.
        list.performItemClick(list.adapter.getView(3, null, list), 3, 3)
        // Handing back the picker's result intent is what fills the city field and the two rate
        // fields asserted below.
        shadowOf(tax).receiveResult(started, Activity.RESULT_OK, shadowOf(location).resultIntent)
        return list
    }

    @Test
    fun salaryWithCityAndDeductionsGivesTheResult() {
        val list = pickCity()
        // Hot cities sit first without a letter header; the others are sectioned by pinyin.
        val hot = list.adapter.getView(3, null, list)
        assertEquals("上海", hot.findViewById<TextView>(R.id.name).text.toString())
        assertEquals(View.GONE, hot.findViewById<View>(R.id.section_header).visibility)
        val chengdu = list.adapter.getView(5, null, list)
        assertEquals("成都", chengdu.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("C", chengdu.findViewById<TextView>(R.id.section_header).text.toString())
        // The hot cities make section A; a place inside it is in A, not in the empty B after it.
        val indexer = ((list.adapter as HeaderViewListAdapter).wrappedAdapter as ContactAdapter).indexer
        assertEquals("A", AlphabetIndexer.sectionLetters[indexer.getSectionForPosition(1)])
        assertEquals("上海", text(tax, R.id.tv_orgin_city))
        // The picked city also sets the two rate fields, to 7 and 9.5.
        assertEquals("7", text(tax, R.id.et_personal_provident_fund))
        assertEquals("9.5", text(tax, R.id.et_unit_treatment))

        // rl_36 reveals the pay-item row whose title opens the deduction list.
        click(tax, R.id.rl_36)
        assertEquals(View.VISIBLE, tax.findViewById<View>(R.id.ll_pay_item).visibility)
        click(tax, R.id.tv_item_title)
        val started = shadowOf(tax).nextStartedActivityForResult.intent
        val items = open(SpecialDeductionActivity::class.java, started)
        val rows = items.findViewById<RecyclerView>(R.id.rcv_special_item)
        rows.getChildAt(0).performClick() // 子女教育 1000
        // Idles between the taps so the first selection is applied before the second row is
        // clicked.
        ShadowLooper.idleMainLooper()
        rows.getChildAt(4).performClick() // 住房租金 1500
        // Back makes the list set its result; the test forwards that result to the tax screen by
        // hand.
        click(items, R.id.iv_back)
        shadowOf(tax).receiveResult(started, Activity.RESULT_OK, shadowOf(items).resultIntent)
        // 1000 + 1500 = 2500 across two items.
        assertEquals("2项(2500元)", text(tax, R.id.tv_item_title))

        type(R.id.et_salary, "20000")
        click(tax, R.id.bt_start_1)
        val result = open(IncomeTaxResultActivity2::class.java)
        // 20000 × 10.5% social security, × 7% housing fund; 20000 − 2100 − 1400 − 2500 − 5000 = 9000 at 3%
        assertEquals("2100.00", text(result, R.id.tv_total_personal_social_security))
        assertEquals("1400.00", text(result, R.id.tv_total_personal_provident_fund))
        // 3% of 9000 is 270. The personal total is 2100 + 1400 + 270 = 3770, and take-home pay is
        // 20000 − 3770 = 16230.
        assertEquals("270.00", text(result, R.id.tv_incomeTax))
        assertEquals("3770.00", text(result, R.id.tv_personal_amount))
        assertEquals("16230.00", text(result, R.id.tv_hand_salary))
        assertEquals("6852.00", text(result, R.id.tv_unit_amount))
    }

    @Test
    fun bonusTabGivesBonusTaxJustOverTheBound() {
        // Switches to the bonus tab, which has its own input fields and start button.
        click(tax, R.id.tax_btn_two)
        type(R.id.et_awards, "36000.12")
        type(R.id.et_month_salary, "8000")
        click(tax, R.id.bt_start_2)
        val result = open(IncomeTaxResultActivity::class.java)
        // 3000.01 a month is in the 10% band: 36000.12 × 0.1 − 210
        assertEquals("3390.01", text(result, R.id.tv_incomeTax))
        // Take-home bonus is 36000.12 − 3390.01 = 32610.11.
        assertEquals("32610.11", text(result, R.id.tv_hand_salary))
    }

    @Test
    fun taxableIncomeAtAndJustOverTheBound() {
        // 41000 − 5000 leaves 36000, and 3% of that is 1080. One cent more crosses the bound but
        // must still print 1080.00.
        for ((salary, taxText) in listOf("41000" to "1080.00", "41000.01" to "1080.00")) {
            // The result activity is built without an intent, so its input comes from this static
            // field. Only the salary is set; every other field is empty or zero.
            IncomeTaxResultActivity2.currentData = TaxBean("", salary, 0, "", "", "", "", "", "", "", "", "", "", "", "")
            val result = Robolectric.buildActivity(IncomeTaxResultActivity2::class.java).setup().get()
            assertEquals(salary, taxText, text(result, R.id.tv_incomeTax))
        }
    }

    @Test
    fun deductionDescriptionOpensFromTheDeductionList() {
        // An empty itemList is enough to open the list, since only its explain link is used.
        val items = Robolectric.buildActivity(SpecialDeductionActivity::class.java,
            Intent().putParcelableArrayListExtra("itemList", ArrayList<AccountEntry>())).setup().get()
        click(items, R.id.tv_item_explain)
        val desc = Robolectric.buildActivity(DeductionDescActivity::class.java, shadowOf(items).nextStartedActivity).setup().get()
        assertEquals("专项附加扣除说明", text(desc, R.id.tv_title))
    }

    @Test
    fun emptyOrZeroFieldsShowTheirToast() {
        // Also checks that no screen was started, so each failed validation stops before any
        // navigation. Field values carry over from one expect call to the next.
        fun expect(button: Int, toast: String) {
            click(tax, button)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(tax).nextStartedActivity)
        }
        expect(R.id.bt_start_1, "请输入税前工资！")
        type(R.id.et_salary, "0")
        expect(R.id.bt_start_1, "税前工资不能为0！")
        // A lone dot gets the same zero message as "0".
        type(R.id.et_salary, ".")
        expect(R.id.bt_start_1, "税前工资不能为0！")
        expect(R.id.bt_start_2, "请输入年终奖！")
        type(R.id.et_awards, "0")
        expect(R.id.bt_start_2, "年终奖不能为0！")
        type(R.id.et_awards, ".")
        expect(R.id.bt_start_2, "年终奖不能为0！")
        // A valid bonus moves the check on to the month-salary field, showing that the fields are
        // validated in order.
        type(R.id.et_awards, "5000")
        expect(R.id.bt_start_2, "请输入当月工资！")
        type(R.id.et_month_salary, "0")
        expect(R.id.bt_start_2, "当月工资不能为0！")
    }
}
