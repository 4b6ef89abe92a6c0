/*
 * Robolectric tests of the bill tab. CalendarPanel is hosted in a bare AppCompatActivity, and each
 * screen it opens is built by hand from the intent the shadow recorded. Results are fed back
 * through receiveResult, in the order a back stack would return them. The private helpers settle
 * the looper and layout, then find views by id or visible text, tap keyboard keys by label, set
 * the picker dialogs and fire synthetic drag gestures. Each test then checks the list rows, the
 * month totals, toasts and the stored cache.
 */
package app.bill.ui

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.bill.ui.bill.BillTypeActivity
import app.bill.ui.bill.CalendarPanel
import app.bill.ui.home.bean.DailyBill
import app.bill.ui.home.cache.BillCache
import com.lorvivan.cgyvjeifvc.bill.AddBillActivity
import com.lorvivan.cgyvjeifvc.bill.BillDetailActivity
import com.qs.callshow.wowfun.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The bill tab and the screens it opens, driven by clicks, keys and the pickers. */
@RunWith(RobolectricTestRunner::class)
class BillBookTest {
    private lateinit var host: AppCompatActivity
    private lateinit var panel: CalendarPanel
    /**
     * Month pattern that day() extends with a two-digit day, so every date string the tests build
     * is yyyy-MM-dd.
     */
    private val month = SimpleDateFormat("yyyy-MM")

    @Before
    fun openBillTab() {
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        panel = CalendarPanel()
        // commitNow attaches the panel at once, so its view exists before settle lays it out.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        settle()
    }

    /** Runs what is posted, lets the slide-in animations end and lays the screen out. */
    private fun settle() {
        // Advances the main looper clock by one second and runs what was posted up to then,
        // including delayed tasks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val decor = host.window.decorView
        // An exact 480×800 measure and layout makes the RecyclerView create its rows; without it,
        // the list has no children and rows() returns nothing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 480, 800)
        // a frame of the list's slide-in, 1 s after it started: the animation ends
        panel.view?.findViewById<View>(R.id.rv_month_bill)?.animation
            ?.getTransformation(AnimationUtils.currentAnimationTimeMillis(), Transformation())
        // Runs whatever the ended animation and the layout pass posted.
        ShadowLooper.idleMainLooper()
    }

    private fun <T : View> find(id: Int): T = panel.requireView().findViewById(id)
    private fun text(id: Int) = find<TextView>(id).text.toString()
    /**
     * Collects the texts of visible TextViews depth-first in child order; a hidden view drops its
     * whole subtree.
     */
    private fun texts(v: View): List<String> =
        if (v.visibility != View.VISIBLE) emptyList()
        else if (v is TextView) listOf(v.text.toString())
        else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else emptyList()
    /**
     * Leaves out the swipe-action label "删除" that day headers carry, so the rows hold only bill
     * content.
     */
    private fun rows() = texts(find(R.id.rv_month_bill)).filter { it != "删除" }
    /**
     * Returns the first TextView, depth-first, whose text equals s exactly, or null.
     */
    private fun viewWithText(root: View, s: String): View? =
        if (root is TextView && root.text.toString() == s) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { viewWithText(g.getChildAt(it), s) } }
    /**
     * The !! makes a missing label fail the test with a NullPointerException.
     */
    private fun tap(root: View, s: String) = viewWithText(root, s)!!.performClick()
    /**
     * day(2, 5) is the fifth of the month two months before now, as yyyy-MM-05; only the month is
     * taken from the shifted calendar.
     */
    private fun day(monthsBack: Int, day: Int): String {
        val c = Calendar.getInstance()
        c.add(Calendar.MONTH, -monthsBack)
        return month.format(c.time) + "-%02d".format(day)
    }

    private fun pick(dialogOwner: () -> Unit, date: String) {
        dialogOwner()
        val d = ShadowDialog.getLatestDialog()
        val parts = date.split("-").map { it.toInt() }
        // Sets year, month and day in that order, only for the parts given: "yyyy-MM" sets just
        // year and month, as the month chooser needs.
        listOf(R.id.year, R.id.month, R.id.day).forEachIndexed { i, id -> if (i < parts.size) d.findViewById<NumberPicker>(id).value = parts[i] }
        d.findViewById<View>(R.id.btnSubmit).performClick()
    }

    /**
     * Keys are space-separated labels, each tapped on the keyboard view, so "2 5 . 5" enters 25.5
     * and "删" taps that key once.
     */
    private fun type(add: Activity, keys: String) = keys.split(" ").forEach { tap(add.findViewById(R.id.ll_keyboard), it) }

    /** + → type → category → amount keys, remark, date → 完成 (twice when an expression is pending), back to the list. */
    private fun addBill(category: String, keys: String, date: String, income: Boolean = false, remark: String = "") {
        // The ordering below depends on nextStartedActivityForResult consuming the intent, so each
        // call reads the screen started by the preceding click.
        find<View>(R.id.iv_append_bill).performClick()
        settle()
        val typeIntent = shadowOf(host).nextStartedActivityForResult.intent
        val typeScreen = Robolectric.buildActivity(BillTypeActivity::class.java, typeIntent).setup().get()
        if (income) typeScreen.findViewById<View>(R.id.tv_income_tab).performClick()
        tap(typeScreen.findViewById(R.id.gl_types), category)
        val addIntent = shadowOf(typeScreen).nextStartedActivityForResult.intent
        val add = Robolectric.buildActivity(AddBillActivity::class.java, addIntent).setup().get()
        type(add, keys)
        add.findViewById<EditText>(R.id.et_remarks).setText(remark)
        pick({ add.findViewById<View>(R.id.tv_time).performClick() }, date)
        // While an expression is pending, the first press only evaluates it, and a later press
        // saves and finishes the activity.
        while (!add.isFinishing) { add.findViewById<View>(R.id.tv_finish).performClick(); settle() }
        // Returns through the type screen, which the test expects to finish on any result, and
        // then to the host.
        shadowOf(typeScreen).receiveResult(addIntent, Activity.RESULT_CANCELED, null)
        assertTrue(typeScreen.isFinishing)
        shadowOf(host).receiveResult(typeIntent, Activity.RESULT_CANCELED, null)
        settle()
    }

    /**
     * Drags at x 100 from y 300 by dy through two moves; a negative dy moves up. All events share
     * one down and event time.
     */
    private fun pull(dy: Float) {
        val refresh = find<View>(R.id.refresh)
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 300f + dy / 2, MotionEvent.ACTION_MOVE to 300f + dy, MotionEvent.ACTION_UP to 300f + dy)
            .forEach { (a, y) -> refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 100f, y, 0)) }
        settle()
    }

    private fun openDetail(billName: String): Pair<BillDetailActivity, Intent> {
        var row = viewWithText(find(R.id.rv_month_bill), billName)!!
        // Climbs to the row's root view with id layout_main and clicks that one rather than the
        // matched text.
        while (row.id != R.id.layout_main) row = row.parent as View
        row.performClick()
        settle()
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        // The intent is returned so the test can later send the host a result for it.
        return Robolectric.buildActivity(BillDetailActivity::class.java, intent).setup().get() to intent
    }

    @Test
    fun addRejectsZeroEvaluatesTheExpressionAndFillsTheMonth() {
        find<View>(R.id.iv_append_bill).performClick()
        val typeIntent = shadowOf(host).nextStartedActivityForResult.intent
        val typeScreen = Robolectric.buildActivity(BillTypeActivity::class.java, typeIntent).setup().get()
        tap(typeScreen.findViewById(R.id.gl_types), "餐饮")
        val add = Robolectric.buildActivity(AddBillActivity::class.java, shadowOf(typeScreen).nextStartedActivityForResult.intent).setup().get()
        // No amount entered yet, so saving is refused with a toast.
        add.findViewById<View>(R.id.tv_finish).performClick()
        settle()
        assertEquals("输入金额必须大于0~", ShadowToast.getTextOfLatestToast())
        // Typing 20+5.5 turns the finish key into "=", and pressing it shows 25.5 without
        // finishing.
        type(add, "2 0 + 5 . 5")
        assertEquals("=", add.findViewById<TextView>(R.id.tv_finish).text)
        add.findViewById<View>(R.id.tv_finish).performClick()
        settle()
        assertEquals("25.5", add.findViewById<TextView>(R.id.tv_amount).text)
        assertFalse(add.isFinishing)
        // Four deletes clear "25.5", then "-30" is entered. The first press evaluates it, and the
        // second is refused with the same toast, because the result is not above zero.
        type(add, "删 删 删 删 - 3 0")
        add.findViewById<View>(R.id.tv_finish).performClick()
        add.findViewById<View>(R.id.tv_finish).performClick()
        settle()
        assertEquals("输入金额必须大于0~", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)

        addBill("餐饮", "2 5 . 5", day(0, 3), remark = "午饭")
        addBill("工资", "1 0 0", day(0, 3), income = true)
        // Rows of a day: the date, its summary line with two spaces between the totals, then bills
        // newest first. Each bill shows name, remark if any and amount, with a minus sign only on
        // expenses.
        assertEquals(listOf(day(0, 3), "收入 100  支出 25.5", "工资", "100", "餐饮", "午饭", "-25.5"), rows())
        assertEquals("100", text(R.id.tv_income))
        assertEquals("25.5", text(R.id.tv_expend))
    }

    @Test
    fun pullsAndTheMonthPickerMoveBetweenMonths() {
        addBill("交通", "8", day(2, 5))
        addBill("购物", "1 2", day(0, 1))
        // The month totals count only the current month, so the 8 from two months back is not
        // included.
        assertEquals("12", text(R.id.tv_expend))
        // The test expects an upward pull to land on the month two back, passing the month between
        // that has no bills.
        pull(-300f)
        // substring(5, 7) takes MM out of yyyy-MM-dd.
        assertEquals(day(2, 5).substring(5, 7), text(R.id.tv_month))
        assertEquals(listOf(day(2, 5), "收入 0  支出 8", "交通", "-8"), rows())
        pull(300f)
        assertEquals(day(0, 1).substring(5, 7), text(R.id.tv_month))
        assertEquals("12", text(R.id.tv_expend))

        pick({ find<View>(R.id.ll_month_choose).performClick() }, day(1, 1).substring(0, 7))
        settle()
        assertEquals(day(1, 1).substring(0, 4), text(R.id.tv_year))
        assertEquals(day(1, 1).substring(5, 7), text(R.id.tv_month))
        // A month without bills shows the empty view and zero totals.
        assertEquals(View.VISIBLE, find<View>(R.id.ll_month_no_bill).visibility)
        assertEquals("0", text(R.id.tv_income))
        assertEquals("0", text(R.id.tv_expend))
    }

    @Test
    fun detailShowsTheBillAndDeleteRemovesItAndItsEmptiedDay() {
        addBill("医疗", "4 0", day(0, 2), remark = "药")
        addBill("水果", "9 . 9", day(0, 1))
        val (detail, intent) = openDetail("医疗")
        // The detail screen's fields, read in this order: type, name, amount, date and remark.
        assertEquals(listOf("支出", "医疗", "40", day(0, 2), "药"),
            listOf(R.id.tv_type_name, R.id.tv_bill_name, R.id.tv_amount, R.id.tv_time, R.id.tv_remarks).map { detail.findViewById<TextView>(it).text.toString() })
        detail.findViewById<View>(R.id.tv_delete).performClick()
        settle()
        // Confirms in the dialog, which has its own tv_delete.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(detail.isFinishing)
        shadowOf(host).receiveResult(intent, Activity.RESULT_CANCELED, null)
        settle()
        // The second day loses its only bill and vanishes from the list with its header.
        assertEquals(listOf(day(0, 1), "收入 0  支出 9.9", "水果", "-9.9"), rows())
        assertEquals("9.9", text(R.id.tv_expend))
    }

    /** Each stored bill as "day name amount". */
    private fun stored() = BillCache.instance.getList<DailyBill>("billInfoList").orEmpty().flatMap { m ->
        m.JZHomeBillBean.dailyBillDetailList.flatMap { d -> d.userAccountBooks.map { "${d.date} ${it.billName} ${it.billAmount}" } }
    }

    @Test
    fun editMovesTheBillIntoAnotherMonthWhereTheDetailDeletesIt() {
        addBill("书籍", "1 5", day(0, 1))
        val (detail, intent) = openDetail("书籍")
        detail.findViewById<View>(R.id.tv_editor).performClick()
        settle()
        val editIntent = shadowOf(detail).nextStartedActivityForResult.intent
        val edit = Robolectric.buildActivity(AddBillActivity::class.java, editIntent).setup().get()
        type(edit, "删 删 3 0 . 5")
        pick({ edit.findViewById<View>(R.id.tv_time).performClick() }, day(1, 9))
        edit.findViewById<View>(R.id.tv_finish).performClick()
        settle()
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // Passes back the edit screen's real result code and intent, after which the test expects
        // the detail to show the new amount and date.
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertEquals("30.5", detail.findViewById<TextView>(R.id.tv_amount).text.toString())
        assertEquals(day(1, 9), detail.findViewById<TextView>(R.id.tv_time).text.toString())
        // the emptied month is dropped from the store, the bill stands in its new month
        assertEquals(listOf(day(1, 9).substring(0, 7)), BillCache.instance.getList("billInfoList")!!.map { it.date })
        assertEquals(listOf("${day(1, 9)} 书籍 30.5"), stored())

        detail.findViewById<View>(R.id.tv_delete).performClick()
        settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // After the delete, nothing is left in the store.
        assertEquals(emptyList<String>(), stored())
        shadowOf(host).receiveResult(intent, Activity.RESULT_CANCELED, null)
        settle()
        // The previous month, where the bill was moved, is now empty too.
        pull(-300f)
        assertEquals(View.VISIBLE, find<View>(R.id.ll_month_no_bill).visibility)
    }

    @Test
    fun swipeDeleteRemovesTheDayWithItsBillsAndMoneyStaysExact() {
        addBill("零食", "0 . 1", day(0, 2))
        addBill("零食", "0 . 2", day(0, 2))
        addBill("运动", "5", day(0, 1))
        // 0.1 + 0.2 + 5 must total exactly 5.3, and the day's two bills exactly 0.3, with no
        // binary rounding residue.
        assertEquals("5.3", text(R.id.tv_expend))
        assertEquals("收入 0  支出 0.3", rows()[1])
        val header = find<androidx.recyclerview.widget.RecyclerView>(R.id.rv_month_bill).findViewHolderForAdapterPosition(0)!!.itemView
        (viewWithText(header, "删除")!!.parent as View).performClick()
        settle()
        // the month total keeps the scale of its amounts: 5.3 - 0.3
        assertEquals("5.0", text(R.id.tv_expend))
        assertEquals(listOf(day(0, 1), "收入 0  支出 5", "运动", "-5"), rows())
    }

    @Test
    fun editOnTheSameDayShiftsDayAndMonthTotalsByNewMinusOld() {
        addBill("礼金", "5 0", day(0, 4), income = true)
        addBill("礼金", "1 0", day(0, 4))
        // Opens the income bill by its amount text, since both bills share the same name.
        val (detail, intent) = openDetail("50")
        detail.findViewById<View>(R.id.tv_editor).performClick()
        settle()
        val edit = Robolectric.buildActivity(AddBillActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent).setup().get()
        type(edit, "删 删 6 2 . 2 5")
        // With no expression pending, one press saves the edit.
        edit.findViewById<View>(R.id.tv_finish).performClick()
        shadowOf(host).receiveResult(intent, Activity.RESULT_CANCELED, null)
        settle()
        // The month income moves by the new amount minus the old, 62.25 − 50 = 12.25, from 50 to
        // 62.25. The expense of 10 is left alone.
        assertEquals("62.25", text(R.id.tv_income))
        assertEquals("10", text(R.id.tv_expend))
        assertEquals(listOf(day(0, 4), "收入 62.25  支出 10", "礼金", "-10", "礼金", "62.25"), rows())
    }
}
