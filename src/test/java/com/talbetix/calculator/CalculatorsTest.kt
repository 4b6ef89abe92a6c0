/*
 * Robolectric tests that drive the calculator screens through their views and check the text the
 * user sees: typing into fields, clicking buttons, then reading result fields, toasts or the
 * latest dialog. Each click idles the main looper, so posted work such as toasts and dialogs is
 * ready before any assertion. Pickers are opened by a click and then answered by tapping a row of
 * the dialog's list. Screens are started in one of two ways: directly with an Intent, or from a
 * tab hosted by the Tabs helper, so that the test also checks which screen a tile starts.
 */
package com.talbetix.calculator

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.unit.select.HealthFragment
import app.unit.select.SalaryData
import app.unit.select.UnitItem
import com.qs.callshow.wowfun.R
import com.velderio.result.MortgageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import start.Tabs

@RunWith(RobolectricTestRunner::class)
class CalculatorsTest {

    /**
     * Builds the activity through create, start and resume; with no Intent given, it uses a plain
     * Intent for the class.
     */
    private fun <T : Activity> open(c: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(c, intent ?: Intent(RuntimeEnvironment.getApplication(), c)).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, s: String) = findViewById<TextView>(id).setText(s)
    /**
     * performClick runs the listener at once, but any work it posts waits until the main looper is
     * idled.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }
    /**
     * Returns the latest toast of the whole run, so a click that shows no toast would yield the
     * earlier toast's text.
     */
    private fun Activity.toastOn(id: Int): String {
        click(id)
        return ShadowToast.getTextOfLatestToast()
    }

    /** Taps a row of the given list after laying it out. */
    private fun tapRow(rv: RecyclerView, position: Int) {
        // A RecyclerView binds no rows until it is measured and laid out: 1080 px wide, and up to
        // 4000 px tall. A row that falls outside this height gets no view holder, and the !! then
        // throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Clicks the selector, then taps the row at that position in the list with id rcv_cly of the
     * newest dialog.
     */
    private fun Activity.choose(id: Int, position: Int) {
        click(id)
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.rcv_cly), position)
    }

    @Test
    fun bmiOf170And65IsNormalAndResetClears() {
        val a = open(BmiActivity::class.java)
        a.type(R.id.et_height, "170")
        a.type(R.id.et_weight, "65")
        a.click(R.id.bt_js)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.con_result).visibility)
        // 22.49 is 65 / 1.70² = 22.491, rounded to two places; 63.00 equals (170 − 100) × 0.9.
        assertEquals("22.49", a.text(R.id.tv_bmi_value))
        assertEquals("63.00", a.text(R.id.tv_bz_weight))
        assertEquals("正常 低 哇，你的体型好标准", "${a.text(R.id.tv_zk)} ${a.text(R.id.tv_jb)} ${a.text(R.id.tv_hs)}")
        a.click(R.id.tv_reset)
        assertEquals(View.GONE, a.findViewById<View>(R.id.con_result).visibility)
        assertEquals("", a.text(R.id.et_height) + a.text(R.id.et_weight))
    }

    @Test
    fun bmiRejectsMissingMalformedAndOutOfRangeInput() {
        val a = open(BmiActivity::class.java)
        a.type(R.id.et_height, "170")
        // Weight is still empty here, so the missing-input check comes before the malformed-number
        // check.
        assertEquals("条件不足！", a.toastOn(R.id.bt_js))
        a.type(R.id.et_weight, "6x")
        assertEquals("输入的数字不合法！", a.toastOn(R.id.bt_js))
        a.type(R.id.et_weight, "65")
        a.type(R.id.et_height, "301")
        assertEquals("请输入正常的身高！", a.toastOn(R.id.bt_js))
        a.type(R.id.et_height, "170")
        a.type(R.id.et_weight, "300.5")
        assertEquals("请输入正常的体重！", a.toastOn(R.id.bt_js))
        assertEquals(View.GONE, a.findViewById<View>(R.id.con_result).visibility)
    }

    @Test
    fun bestBodyWeightInCentimetresThenInches() {
        // Opens the screen by tapping the iv_weight tile, which also checks that the tile starts
        // BodyWeightActivity.
        val a = Tabs.open(HealthFragment(), R.id.iv_weight, BodyWeightActivity::class.java)
        a.type(R.id.et_height, "170")
        a.click(R.id.bt_js)
        // For 170 cm, 62.90, 90.10, 91.80 and 30.60 equal 170 × 0.37, × 0.53, × 0.54 and × 0.18.
        assertEquals("63.00kg 62.90cm 90.10cm 91.80cm 52.00cm 30.60cm", listOf(R.id.tv_bz_weight, R.id.tv_bz_yw,
            R.id.tv_bz_xw, R.id.tv_bz_tw, R.id.tv_bz_dt, R.id.tv_bz_xt).joinToString(" ") { a.text(it) })
        // Row 1 of the unit dialog switches both the selector and the height field's unit to
        // inches.
        a.choose(R.id.rl_select_unit, 1)
        assertEquals("英寸 in", a.text(R.id.tv_select_unit) + " " + a.text(R.id.tv_height_unit))
        a.type(R.id.et_height, "70")
        // 70.02 equals (177.8 − 100) × 0.9, and 65.79 is 177.8 × 0.37 = 65.786 rounded.
        a.click(R.id.bt_js)
        // 70 in = 177.8 cm
        assertEquals("70.02kg 65.79cm", a.text(R.id.tv_bz_weight) + " " + a.text(R.id.tv_bz_yw))
        a.click(R.id.tv_reset)
        assertEquals("厘米 cm", a.text(R.id.tv_select_unit) + " " + a.text(R.id.tv_height_unit))
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_result).visibility)
    }

    @Test
    fun bestBodyWeightRejectsBadHeights() {
        val a = open(BodyWeightActivity::class.java)
        assertEquals("条件不足！", a.toastOn(R.id.bt_js))
        // 1e3 parses as a number in Kotlin, yet the screen is expected to reject it as malformed.
        a.type(R.id.et_height, "1e3")
        assertEquals("输入的数字不合法！", a.toastOn(R.id.bt_js))
        a.type(R.id.et_height, "250.5")
        assertEquals("请输入正常的身高！", a.toastOn(R.id.bt_js))
    }

    private fun HealthIndexActivity.fill(h: String, w: String, age: String, waist: String) {
        type(R.id.et_height, h); type(R.id.et_weight, w); type(R.id.et_old, age); type(R.id.et_yw, waist)
    }

    @Test
    fun healthIndexGivesFatRateMetabolismAndCalories() {
        val a = open(HealthIndexActivity::class.java)
        a.fill("175", "70", "30", "90")
        a.choose(R.id.rl_select_dj, 1)
        a.choose(R.id.rl_select_sex, 0)
        assertEquals("轻度运动者/每周1至3天运动 男", a.text(R.id.tv_select_dj) + " " + a.text(R.id.tv_select_sex))
        a.click(R.id.bt_js)
        assertEquals("23.00%", a.text(R.id.tv_ber_value))
        // 1648.75 equals 10 × 70 + 6.25 × 175 − 5 × 30 + 5; 2267.03 is that value × 1.375.
        assertEquals("1648.75大卡", a.text(R.id.tv_bmr_value))
        assertEquals("2267.03大卡", a.text(R.id.tv_kll_value))
    }

    @Test
    fun healthIndexChecksEachFieldChoiceAndFatMassAndResetNeedsNewChoice() {
        val a = open(HealthIndexActivity::class.java)
        a.fill("175", "70", "30", "")
        assertEquals("条件不足！", a.toastOn(R.id.bt_js))
        // The rows are checked in order, and each one corrects the field the row before it broke,
        // so the next check is reached. The last row is fully valid, so the only thing left is the
        // missing activity level.
        for ((values, message) in listOf(
            listOf("17a", "70", "30", "90") to "输入的数字不合法！",
            listOf("49", "70", "30", "90") to "请输入正常的身高！",
            listOf("175", "0", "30", "90") to "请输入正常的体重！",
            listOf("175", "70", "151", "90") to "请输入正常的年龄！",
            listOf("175", "70", "30", "150.5") to "请输入正常的腰围！",
            listOf("175", "70", "30", "90") to "请选择运动等级！")) {
            a.fill(values[0], values[1], values[2], values[3])
            assertEquals(message, a.toastOn(R.id.bt_js))
        }
        // With the level chosen, the sex choice is the next check that fails.
        a.choose(R.id.rl_select_dj, 0)
        assertEquals("请选择性别！", a.toastOn(R.id.bt_js))
        a.choose(R.id.rl_select_sex, 1)
        a.type(R.id.et_yw, "50")
        a.click(R.id.bt_js)
        // A waist of 50 passes every check, yet a SalaryData dialog is shown and no result
        // appears.
        assertTrue(ShadowDialog.getLatestDialog() is SalaryData)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_result).visibility)
        // The reset also clears both choices, so after refilling the fields the level prompt comes
        // back.
        a.click(R.id.tv_reset)
        assertEquals("", a.text(R.id.et_height) + a.text(R.id.tv_select_dj) + a.text(R.id.tv_select_sex))
        a.fill("175", "70", "30", "90")
        assertEquals("请选择运动等级！", a.toastOn(R.id.bt_js))
    }

    private fun picker(type: Int) = open(UnitPickerActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), UnitPickerActivity::class.java).putExtra("unitType", type))

    @Test
    fun unitTileShowsThePickedLengthAndThePickerListsEachFamily() {
        // Maps each unitType extra to the number of rows its picker must list.
        val counts = mapOf(4 to 7, 6 to 27, 7 to 19, 8 to 17, 9 to 5, 10 to 10, 11 to 9, 12 to 20)
        for ((type, count) in counts) {
            assertEquals(count, picker(type).findViewById<RecyclerView>(R.id.rcv_unit).adapter!!.itemCount)
        }
        val tools = Tabs.host(HealthFragment())
        tools.click(R.id.iv_unit)
        // Builds the picker from the Intent the tile started, so it gets the extras the fragment
        // set.
        val started = shadowOf(tools).nextStartedActivityForResult.intent
        val a = open(UnitPickerActivity::class.java, started)
        // Row 9 of the picker started by the tile must finish it with RESULT_OK.
        tapRow(a.findViewById(R.id.rcv_unit), 9)
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // Hands the picker's result back to the host, so the fragment can update its tile text.
        shadowOf(tools).receiveResult(started, shadowOf(a).resultCode, shadowOf(a).resultIntent)
        assertEquals("单位：英寸", tools.text(R.id.iv_unit))
        // Row 2 of family 4 must return a UnitItem for KB that is marked selected.
        val data = picker(4)
        tapRow(data.findViewById(R.id.rcv_unit), 2)
        val kb = shadowOf(data).resultIntent.getSerializableExtra("UnitBean") as UnitItem
        assertEquals("KB true", kb.unit + " " + kb.isSelected)
    }

    @Test
    fun toolsTabTilesOpenHealthIndexBmiAndMortgage() {
        val host = Tabs.host(HealthFragment())
        for ((tile, target) in listOf(R.id.iv_health to HealthIndexActivity::class.java.name,
            R.id.iv_bmi to BmiActivity::class.java.name, R.id.iv_fdjs to MortgageActivity::class.java.name)) {
            // nextStartedActivity takes the oldest started Intent off the queue, so each tile is
            // checked against its own start.
            host.click(tile)
            assertEquals(target, shadowOf(host).nextStartedActivity.component!!.className)
        }
    }
}
