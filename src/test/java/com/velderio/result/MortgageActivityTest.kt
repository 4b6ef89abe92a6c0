/*
 * Exercises MortgageActivity's three loan tabs, switched by mortgage_radio_one, two and three,
 * each with its own fields and start button. A test types an amount (in 万元), a rate and a term in
 * years, may pick a repayment method on that tab's page, and taps start. It then builds
 * ResultActivity from the intent MortgageActivity started and reads its labels and monthly list.
 * Bad input is checked through the latest toast and by no activity being started. The tab tests
 * drive the ViewPager and check the radio buttons' selected styling.
 */
package com.velderio.result

import android.graphics.Typeface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.qs.callshow.wowfun.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MortgageActivityTest {
    /**
     * JUnit makes a new instance per test method, so each test gets an activity freshly built and
     * resumed, with tabs and fields at their defaults.
     */
    private val activity = Robolectric.buildActivity(MortgageActivity::class.java).setup().get()

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        // Runs work the click posted to the main looper, such as a page change, before the test
        // asserts on it.
        ShadowLooper.idleMainLooper()
    }

    /** Taps a repayment method on the page that holds [button]. */
    private fun method(button: Int, radio: Int) =
        (activity.findViewById<View>(button).parent as View).findViewById<View>(radio).performClick()

    private fun result(): ResultActivity {
        // Takes a started intent off the shadow's record, or null if none was started. Each test
        // calls this once, right after its start button.
        val intent = shadowOf(activity).nextStartedActivity
        return Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
    }

    private fun ResultActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Counts the adapter's items, so every month is counted, not only the rows laid out on screen.
     */
    private fun ResultActivity.rows() = findViewById<RecyclerView>(R.id.rcv_month).adapter!!.itemCount

    @Test
    fun businessLoanEqualInstallment() {
        // 100 means 100万元, which is 1,000,000 yuan, over 30 × 12 = 360 months at 4.9% / 12 a
        // month. Month 1's interest is 1,000,000 × 0.049 / 12 = 4083.33, and the level payment is
        // 5307.27.
        type(R.id.et_mor_amount, "100"); type(R.id.et_mor_rate, "4.9"); type(R.id.et_mor_time, "30")
        click(R.id.bt_start_1)
        val r = result()
        assertEquals("每月月供", r.text(R.id.tv_type))
        assertEquals("5307.27", r.text(R.id.tv_first_pay))
        assertEquals("100万元", r.text(R.id.tv_amount))
        assertEquals(360, r.rows())
        // Child 0 is month 1, and it exists because setup() laid the list out.
        val first = r.findViewById<RecyclerView>(R.id.rcv_month).getChildAt(0)
        assertEquals("5307.27", first.findViewById<TextView>(R.id.tv_payment).text.toString())
        assertEquals("4083.33", first.findViewById<TextView>(R.id.tv_interest).text.toString())
    }

    @Test
    fun businessLoanEqualPrincipalGivesFirstMonth() {
        // Equal principal: month 1 pays 1,000,000 / 360 = 2777.78 of principal plus 4083.33 of
        // interest, 6861.11 in all. Later months pay less, which is why the label reads first
        // month's payment.
        method(R.id.bt_start_1, R.id.mortgage_tab_radio_two)
        type(R.id.et_mor_amount, "100"); type(R.id.et_mor_rate, "4.9"); type(R.id.et_mor_time, "30")
        click(R.id.bt_start_1)
        val r = result()
        assertEquals("首月月供", r.text(R.id.tv_type))
        assertEquals("6861.11", r.text(R.id.tv_first_pay))
    }

    @Test
    fun businessLoanInterestFirstRepaysThePrincipalLast() {
        // Interest first: each month pays 500,000 × 0.042 / 12 = 1750.00. Over the term that is
        // 240 × 1750 = 420,000 of interest, so 500,000 + 420,000 = 920,000 is repaid.
        method(R.id.bt_start_1, R.id.mortgage_tab_radio_three)
        type(R.id.et_mor_amount, "50"); type(R.id.et_mor_rate, "4.2"); type(R.id.et_mor_time, "20")
        click(R.id.bt_start_1)
        val r = result()
        assertEquals("1750.00", r.text(R.id.tv_first_pay))
        assertEquals("累计利息(元)：420000.00", r.text(R.id.tv_extra))
        assertEquals("累计还款金额(元)：920000.00", r.text(R.id.tv_backtotal))
        assertEquals(240, r.rows())
        // The row data keep payments in 万元. The last month's 50.175 is the 50 of principal plus
        // 0.175万, that month's 1750 yuan of interest.
        assertEquals(50.175, r.adapter!!.data.last().payment, 1e-9)
    }

    @Test
    fun providentFundTab() {
        // This tab has its own fields and bt_start_2. With no method tapped, it uses level
        // payments: 500,000 at 3.25% over 240 months gives 2835.98.
        click(R.id.mortgage_radio_two)
        type(R.id.et_mor_provident_fund_amount, "50"); type(R.id.et_mor_provident_fund_rate, "3.25")
        type(R.id.et_mor_provident_fund_time, "20")
        click(R.id.bt_start_2)
        val r = result()
        assertEquals("2835.98", r.text(R.id.tv_first_pay))
        assertEquals("20年", r.text(R.id.tv_time))
        assertEquals(240, r.rows())
    }

    @Test
    fun combinationTabEqualPrincipal() {
        click(R.id.mortgage_radio_three)
        // method looks up the radio through bt_start_3's parent. That way it reaches the
        // combination page's own mortgage_tab_radio_two rather than the first page's.
        method(R.id.bt_start_3, R.id.mortgage_tab_radio_two)
        type(R.id.et_mor_bus_amount, "100"); type(R.id.et_mor_bus_rate, "4.9")
        type(R.id.et_mor_fund_amount, "50"); type(R.id.et_mor_fund_rate, "3.25"); type(R.id.et_mor_com_time, "30")
        click(R.id.bt_start_3)
        val r = result()
        // Combined results use the tv_com_ views and hide the single-loan block. 9604.17 is the
        // business part's 6861.11 plus the fund part's 500,000 / 360 + 500,000 × 0.0325 / 12 =
        // 1388.89 + 1354.17 = 2743.06.
        assertEquals(View.GONE, r.findViewById<View>(R.id.rl_mortgage_result).visibility)
        assertEquals("首月月供", r.text(R.id.tv_com_type))
        assertEquals("9604.17", r.text(R.id.tv_first_com_pay))
        assertEquals("100万元", r.text(R.id.tv_com_bus_amount))
        assertEquals("3.25%", r.text(R.id.tv_com_fund_rate))
        assertEquals(360, r.rows())
    }

    @Test
    fun invalidInputShowsToastAndStaysPut() {
        // Each call overwrites all three business fields, taps start and returns the latest
        // toast's text.
        fun business(amount: String, rate: String, years: String): String? {
            type(R.id.et_mor_amount, amount); type(R.id.et_mor_rate, rate); type(R.id.et_mor_time, years)
            click(R.id.bt_start_1)
            return ShadowToast.getTextOfLatestToast()
        }
        // A term of 0 gets the missing-term message rather than a range message. "." as an amount
        // and 2.5 as a term fail as numbers. Amounts must lie from 1 to 9999 万元, and terms may be
        // at most 30 years.
        assertEquals("请输入贷款金额！", business("", "4.9", "30"))
        assertEquals("请输入利率！", business("100", "", "30"))
        assertEquals("请输入贷款年限！", business("100", "4.9", "0"))
        assertEquals("输入的数字不合法！", business(".", "4.9", "30"))
        assertEquals("贷款金额最高为9999w元！", business("10000", "4.9", "30"))
        assertEquals("贷款金额最低为1w元！", business("0.5", "4.9", "30"))
        assertEquals("贷款期限最高为30年！", business("100", "4.9", "31"))
        assertEquals("输入的数字不合法！", business("100", "4.9", "2.5"))
        click(R.id.mortgage_radio_two)
        // Both the 101 amount and the 2.5 term are bad here. The number-format toast comes first,
        // and the 100万 fund limit is reported only once the term is fixed.
        type(R.id.et_mor_provident_fund_amount, "101"); type(R.id.et_mor_provident_fund_rate, "3.25")
        type(R.id.et_mor_provident_fund_time, "2.5")
        click(R.id.bt_start_2)
        assertEquals("输入的数字不合法！", ShadowToast.getTextOfLatestToast())
        type(R.id.et_mor_provident_fund_time, "20")
        click(R.id.bt_start_2)
        assertEquals("公积金贷款金额最高为100w元！", ShadowToast.getTextOfLatestToast())
        click(R.id.mortgage_radio_three)
        // With every combination field empty, the missing business amount is the one reported.
        click(R.id.bt_start_3)
        assertEquals("请输入商业贷款金额！", ShadowToast.getTextOfLatestToast())
        type(R.id.et_mor_bus_amount, "100"); type(R.id.et_mor_bus_rate, "4.9")
        type(R.id.et_mor_fund_amount, "50"); type(R.id.et_mor_fund_rate, "3.25"); type(R.id.et_mor_com_time, "2.5")
        click(R.id.bt_start_3)
        assertEquals("输入的数字不合法！", ShadowToast.getTextOfLatestToast())
        // None of the starts in the whole sequence led to an activity being started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun tabsFollowSwipesAndTaps() {
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // Drags left from 80% to 20% of the pager's width. The moves land at 0.68, 0.56, 0.44,
        // 0.32 and 0.2 of the width, which turns to page 1 and checks the second radio.
        swipe(pager, 0.8f, 0.2f)
        assertEquals(1, pager.currentItem)
        assertSelected(R.id.mortgage_radio_two, R.id.mortgage_radio_one)
        // Tapping the third radio moves the pager to page 2.
        click(R.id.mortgage_radio_three)
        assertEquals(2, pager.currentItem)
        assertSelected(R.id.mortgage_radio_three, R.id.mortgage_radio_two)
    }

    private fun assertSelected(on: Int, off: Int) {
        val selected = activity.findViewById<RadioButton>(on)
        assertTrue(selected.isChecked)
        // A selected tab has the selected colour, bold text and a bottom drawable, which is index
        // 3 in the left, top, right, bottom order. For the other tab, only its colour and its
        // missing bottom drawable are checked.
        assertEquals(activity.getColor(R.color.tab_text_selected), selected.currentTextColor)
        assertEquals(Typeface.BOLD, selected.typeface.style)
        assertTrue(selected.compoundDrawables[3] != null)
        val other = activity.findViewById<RadioButton>(off)
        assertEquals(activity.getColor(R.color.tab_text_default), other.currentTextColor)
        assertNull(other.compoundDrawables[3])
    }

    private fun swipe(pager: ViewPager, from: Float, to: Float) {
        // All events share the down time t. The moves come 10 ms apart and UP comes at 60 ms, all
        // along the pager's vertical middle.
        val t = SystemClock.uptimeMillis()
        val y = pager.height / 2f
        fun ev(action: Int, x: Float, dt: Long) =
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, pager.width * x, y, 0))
        ev(MotionEvent.ACTION_DOWN, from, 0)
        for (i in 1..5) ev(MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, i * 10L)
        ev(MotionEvent.ACTION_UP, to, 60)
        // Lets the pager's settling and page-change callbacks run before the test asserts.
        ShadowLooper.idleMainLooper()
    }
}
