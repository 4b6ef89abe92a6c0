/*
 * Tests SettingsActivity and the screens it opens: update check, cache clearing, push switch,
 * feedback, account cancellation, agreement revocation and young mode. Most tests build fresh
 * activities with open and inspect the app_prefs SharedPreferences, dialogs and toasts. The update
 * and feedback tests also use StandIn for server answers. The version rule is checked without the
 * network by pushing ConfigResponse values straight into the MainViewModel's LiveData, and
 * localVersion changes the installed versionName the activity compares against.
 */
package com.app.core.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Environment
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.callshow.storage.CallShowPaths
import app.ui.dialog.UpdateDialog
import com.app.model.ConfigResponse
import com.qs.callshow.wowfun.R
import com.telderix.viewmodel.MainViewModel
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.StandIn
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assertions read this preferences file directly to see what the settings screens stored.
     */
    private val prefs = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun localVersion(name: String) {
        // Edits Robolectric's stored PackageInfo, so only activities opened or checks run
        // afterwards see the new version.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = name
    }

    private fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()

    private fun confirmDialog() {
        // Confirms the latest dialog and idles so that the work it posts runs before the
        // assertions.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun latestText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun checkUpdateOffersTheServersNewerVersionOrSaysLatest() {
        StandIn.ensure()
        val activity = open()
        assertEquals("V 1.0.0", activity.findViewById<TextView>(R.id.iv_update_right).text.toString())
        activity.click(R.id.rl_update)
        // The server's answer arrives off the main thread, so the update dialog is awaited.
        StandIn.await { ShadowDialog.getLatestDialog() is UpdateDialog }
        assertEquals("发现新版本 V1.0.1", latestText(R.id.tv_title))
        assertEquals("1.修复已知问题\n2.优化来电秀播放", latestText(R.id.tv_content))

        // With the local version equal to the server's 1.0.1, no update is offered and a toast
        // says so.
        localVersion("1.0.1")
        val same = open()
        same.click(R.id.rl_update)
        StandIn.await { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
    }

    @Test
    fun versionRuleComparesPartsLeftToRight() {
        val activity = open()
        // Setting mainLiveData below runs the same handling a server answer would, with no request
        // made.
        val answers = activity.viewModel as MainViewModel
        fun check(local: String, remote: String, status: Int = 1): Boolean {
            localVersion(local)
            ShadowToast.reset()
            // An offer is detected by the latest dialog changing identity.
            val before = ShadowDialog.getLatestDialog()
            answers.mainLiveData.value = ConfigResponse(status,
                """{"versionId":"$remote","versionBody":"新","downloadUrl":"http://127.0.0.1/a.apk","mustUpdate":true}""")
            val offered = ShadowDialog.getLatestDialog() !== before
            // Exactly one outcome happens each time: a new dialog or the up-to-date toast.
            assertEquals(!offered, ShadowToast.getTextOfLatestToast() == "您已是最新版本")
            return offered
        }
        // Parts are compared left to right. For 1.2.9 against 1.3.0 the middle parts give 2 < 3,
        // so an update is offered. Against 1.2 the first two parts match and the remote has no
        // third part, so nothing is offered. 1.0 against 1.0.1 is offered, and status 0 is never
        // offered.
        assertTrue(check("1.2.9", "1.3.0"))
        assertFalse(check("1.3.0", "1.3.0"))
        assertFalse(check("1.3.0", "1.2.9"))
        assertFalse(check("1.2.9", "1.2"))
        assertTrue(check("1.2.9", "1.3"))
        assertTrue(check("1.0", "1.0.1"))
        assertFalse(check("1.0.0", "2.0.0", status = 0))
    }

    @Test
    fun clearCacheEmptiesTheCacheDirsOrSaysAlreadyClean() {
        // Mounted so that the external cache dir exists and counts toward the total.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        File(app.cacheDir, "img").apply { mkdirs() }.resolve("a.bin").writeBytes(ByteArray(1536))
        app.externalCacheDir!!.resolve("b.bin").writeBytes(ByteArray(512))
        val activity = open()
        val label = activity.findViewById<TextView>(R.id.iv_sz_qchc)
        // 1536 + 512 = 2048 bytes, shown as 2.00KB.
        assertEquals("2.00KB", label.text.toString())
        activity.click(R.id.rl_sz_qchc)
        confirmDialog()
        assertEquals("0.00B", label.text.toString())
        assertFalse(File(app.cacheDir, "img").exists() || app.externalCacheDir!!.resolve("b.bin").exists())
        // With nothing left, the click shows a toast instead of a dialog.
        activity.click(R.id.rl_sz_qchc)
        assertEquals("您的应用已经很干净了！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pushSwitchIsRemembered() {
        // One click turns the switch on; a fresh activity then reads the stored value back as
        // checked.
        open().findViewById<CheckBox>(R.id.cb_push).performClick()
        assertTrue(prefs.getBoolean("push", false))
        assertTrue(open().findViewById<CheckBox>(R.id.cb_push).isChecked)
    }

    @Test
    fun feedbackRowSendsEachSubmissionAndShowsTheAnswer() {
        StandIn.ensure()
        // Two rounds, each with a random UUID in the text, so the file check finds this round's
        // submission rather than an earlier one.
        val counts = (1..2).map {
            val settings = open()
            settings.click(R.id.rl_feedback)
            val form = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
            val content = "来电秀没有声音 " + UUID.randomUUID()
            form.findViewById<EditText>(R.id.et_content).setText(content)
            form.findViewById<EditText>(R.id.et_contact).setText("13800138000")
            form.click(R.id.tv_submit)
            // The form finishes itself once the submission is answered.
            StandIn.await { form.isFinishing }
            assertTrue(StandInServer.feedbackFile.readText().contains(content))
            // The toast carries the running total between 共 and 条, parsed as an Int.
            ShadowToast.getTextOfLatestToast().substringAfter("共").removeSuffix("条").toInt()
        }
        // Each submission raises the total by exactly one.
        assertEquals(counts[0] + 1, counts[1])
    }

    @Test
    fun cancelAccountAsksTwiceThenDeletesTheDataAndCloses() {
        prefs.edit().putString("history_manager", "[]").apply()
        val activity = open()
        // Two dialogs have to be confirmed in turn before anything is deleted.
        activity.click(R.id.rl_delete)
        assertEquals("注销提示", latestText(R.id.tv_title))
        confirmDialog()
        assertEquals("确认注销", latestText(R.id.tv_title))
        confirmDialog()
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.contains("history_manager"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun revokeAgreementClearsConsentTrimsHistoryAndClosesAfter3s() {
        val urls = listOf("a", "b", "c").map { "http://127.0.0.1/4/media/$it.mp4" }
        val config = app.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        config.edit().putBoolean("agreement_status", true).apply()
        // The second URL is the current call video, and the history lists all three.
        prefs.edit().putString("CallPhoneVideo", CallShowPaths.videoPath(urls[1]))
            .putString("history_manager", urls.joinToString(",", "[", "]") { """{"url":"$it"}""" }).apply()
        // Storage permission is granted so that downloaded files can be deleted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A downloaded file for the first URL, expected to be gone after revocation.
        val old = File(CallShowPaths.videoPath(urls[0])).apply { parentFile!!.mkdirs(); writeText("x") }
        val activity = open()
        activity.click(R.id.rl_delete_user)
        confirmDialog()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Consent is still stored right after the confirm; clearing it waits for the 3 s delay.
        assertTrue(config.getBoolean("agreement_status", false))
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertFalse(config.getBoolean("agreement_status", true))
        // The history keeps the second and third URLs in order; the regex pulls each URL out of
        // the stored JSON text.
        assertEquals(urls.drop(1), Regex("http[^\"]*").findAll(prefs.getString("history_manager", "")!!).map { it.value }.toList())
        assertFalse(old.exists())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun youngModeButtonReadsTheStoredStateAndConfirmFlipsIt() {
        val settings = open()
        settings.click(R.id.rl_young_mode)
        val intent = shadowOf(settings).nextStartedActivity
        val young = Robolectric.buildActivity(YoungModeActivity::class.java, intent).setup().get()
        val button = young.findViewById<TextView>(R.id.tv_btn)
        // The label reflects the stored state, which starts off.
        assertEquals("开启", button.text.toString())
        button.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure).performClick()
        // The confirm flips the state: the label changes and youngMode is stored as true.
        assertEquals("关闭", button.text.toString())
        assertTrue(prefs.getBoolean("youngMode", false))
        // A second activity, built from the same intent, reads the stored state and shows the new
        // label.
        val again = Robolectric.buildActivity(YoungModeActivity::class.java, intent).setup().get()
        assertEquals("关闭", again.findViewById<TextView>(R.id.tv_btn).text.toString())
    }
}
