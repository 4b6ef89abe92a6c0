package com.lorvivan.cgyvjeifvc.csvohu.deduction

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.qs.callshow.wowfun.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IncomeTaxResultActivityTest {

    @Test
    fun bonusOf120000IsTaxedAtTheTenPercentBand() {
        val intent = Intent(RuntimeEnvironment.getApplication(), IncomeTaxResultActivity::class.java)
            .putExtra("preTaxIncome", "120000")
        val activity = Robolectric.buildActivity(IncomeTaxResultActivity::class.java, intent).setup().get()
        // 120000 / 12 = 10000 a month: 120000 * 0.1 - 210
        assertEquals("11790.00", activity.findViewById<TextView>(R.id.tv_incomeTax).text.toString())
        assertEquals("108210.00", activity.findViewById<TextView>(R.id.tv_hand_salary).text.toString())
        assertEquals("120000.00", activity.findViewById<TextView>(R.id.tv_preTaxIncome).text.toString())
    }
}
