/*
 * Exercises the launch path. On first launch the splash shows a consent dialog, stores the consent
 * flag in the app_config preferences, and after a delay starts the main screen. Tests read the
 * flag straight from SharedPreferences and advance time by idling the main looper three seconds,
 * so the flag and the timer together decide whether anything starts. Other tests check that the
 * agreement links stored at start open in the web activity, and that each of the main screen's
 * four tabs shows exactly one fragment.
 */
package com.qs.callshow.wowfun.ui.splash

import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.bill.ui.bill.CalendarPanel
import app.pet.support.PetListFragment
import app.unit.select.HealthFragment
import app.video.list.feed.PermissionFragment
import com.module.main.MainActivity
import com.qs.callshow.wowfun.R
import com.web.browser.page.WebActivity
import common.util.LogUtils
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.StandIn

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun server() = StandIn.ensure()

    /**
     * Reads the consent flag where the app stores it; it is false when never written, which is the
     * first-launch state.
     */
    private fun consent() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("app_config", Context.MODE_PRIVATE).getBoolean("agreement_status", false)

    /**
     * Takes the clickable spans from the latest dialog's agreement text; the cast fails if that
     * text is not Spanned.
     */
    private fun links(): Array<ClickableSpan> {
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agreement).text as Spanned
        return text.getSpans(0, text.length, ClickableSpan::class.java)
    }

    @Test
    fun firstLaunchAsksConsentAndLaterLaunchesSkipIt() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("欢迎使用来电秀", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        // The consent text carries two links, and their order matches the first two keys used in
        // the link test.
        assertEquals(2, links().size)
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(consent())
        // Back is consumed while the splash waits, so the splash does not finish.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(splash.isFinishing)
        // Three seconds of main-looper time fire the splash's delayed start of the main screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        // Counts the dialogs shown so far; the second launch must add none, since consent is
        // already stored.
        val shown = ShadowDialog.getShownDialogs().size
        val later = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        // Closed within its 3 s, the splash opens nothing.
        later.pause().stop().destroy()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertNull(shadowOf(later.get()).nextStartedActivity)
    }

    @Test
    fun declineClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Declining finishes the splash and leaves the consent flag false.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(consent())
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Even after the delay has passed, nothing is started.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun startStoresTheAgreementListAndItsLinksOpenThem() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val keys = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")
        // The four URLs arrive asynchronously under these keys; the wait ends only when every one
        // is non-empty.
        StandIn.await { keys.all { !LogUtils.getString(it).isNullOrEmpty() } }
        // Only the file name after the last slash is compared, so the host part of each URL does
        // not matter.
        val pages = keys.map { LogUtils.getString(it)!!.substringAfterLast('/') }
        assertEquals(listOf("privacy.html", "user.html", "sdk_list.html", "detailed_list.html"), pages)

        // The i-th span must open the i-th key's page. The intent carries the key, and the web
        // activity must load the URL stored under it.
        links().forEachIndexed { index, link ->
            link.onClick(View(splash))
            val intent = shadowOf(splash).nextStartedActivity
            assertEquals(keys[index], intent.getStringExtra("url"))
            val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
            assertEquals(LogUtils.getString(keys[index]), shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
    }

    @Test
    fun mainScreenSwitchesBetweenItsFourTabs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = listOf(R.id.tab_video to PermissionFragment::class.java, R.id.tab_bill to CalendarPanel::class.java,
            R.id.tab_pet to PetListFragment::class.java, R.id.tab_tools to HealthFragment::class.java)
        // Going in reverse ends on the first tab, so the first tab is also reached by a real
        // switch from another tab.
        for ((tab, type) in tabs.reversed()) {
            main.findViewById<View>(tab).performClick()
            // Exactly one visible fragment, of the tab's type, shows that the other tabs are
            // hidden.
            val visible = main.supportFragmentManager.fragments.filter { it.isVisible }
            assertEquals(listOf(type), visible.map { it.javaClass })
            assertTrue(main.findViewById<View>(tab).isSelected)
        }
    }
}
