/*
 * Tests PermissionFragment, the video feed, inside a bare FragmentActivity, with StandIn serving
 * the list and the video files. Setup drops the DownloadManager singleton, turns the network on
 * and adds external storage. Helpers then set connectivity, app ops and call permissions through
 * Robolectric shadows before open mounts the fragment. openLoaded waits until the fragment exposes
 * a current holder, after which holder and video read the bound view holder and the selected
 * video. Downloads, ring extraction and dialogs are checked through files under CallShowPaths,
 * keys in LogUtils, toasts and the latest dialog.
 */
package app.video.list.feed

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.media.MediaFormat
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.telecom.TelecomManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callshow.storage.CallShowPaths
import app.callshow.storage.DownloadManager
import app.callshow.storage.DownloadTask
import app.video.list.ClickHelper
import app.dialog.confirm.CallShowDialog
import app.ui.dialog.AgreementDialog
import app.ui.dialog.RingtoneDialog
import cn.jzvd.Jzvd
import com.qs.callshow.wowfun.R
import com.setup.video.VideoSetActivity
import com.telderix.videolist.PermissionSetupActivity
import common.util.LogUtils
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import server.StandIn

/** The video feed's jobs, through the feed fragment against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class VideoFeedTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: FragmentActivity
    private lateinit var feed: PermissionFragment

    @Before
    fun setUp() {
        StandIn.ensure()
        // Drops the process-wide DownloadManager instance so that a test does not see tasks
        // recorded by another.
        DownloadManager.instance = null
        // Every test starts online; only the offline test switches the network off.
        online(true)
        ShadowEnvironment.addExternalDir("sdcard")
    }

    private fun online(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        // Without the INTERNET capability the active network counts as offline.
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Sets the op for this app's own uid and package; false maps to MODE_IGNORED.
     */
    private fun appOp(op: String, allowed: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(op, app.applicationInfo.uid, app.packageName, if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED)

    /** Storage as Android 11+ grants it: all-files access, the runtime storage permissions not granted. */
    private fun storage(granted: Boolean) = appOp(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, granted)

    private fun callPermissions() {
        // The call conditions are set together: default dialer, drawing over other apps, and the
        // permissions in LogUtils.PHONE_PERMISSIONS. Tests that skip this step reach the
        // permission setup screen instead.
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(*LogUtils.PHONE_PERMISSIONS)
    }

    /** The downloaded video carries an audio track for the ring extraction. */
    private fun audioTrack() = ShadowMediaExtractor.addTrack(DataSource.toDataSource(CallShowPaths.videoPath(video.url)),
        MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1).apply { setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024) },
        ByteArray(64) { it.toByte() })

    private fun open() {
        // Each call builds a new activity and fragment and reassigns both lateinit fields.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        feed = PermissionFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        ShadowLooper.idleMainLooper()
    }

    private fun openLoaded() {
        open()
        // Takes currentHolder as the sign that the first video is bound.
        StandIn.await { feed.currentHolder != null }
    }

    /**
     * The !! makes any use before the feed has loaded fail at once.
     */
    private val holder get() = feed.currentHolder!!
    private val video get() = feed.selectedVideo!!
    private fun <T : View> find(id: Int) = feed.requireView().findViewById<T>(id)
    private fun dialog() = ShadowDialog.getLatestDialog()
    private fun click(id: Int) = dialog().findViewById<TextView>(id).performClick()

    private fun settleOn(position: Int) {
        val list = find<RecyclerView>(R.id.rcv_video_list)
        list.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        // scrollToPosition jumps without a settling scroll. A 1 px smooth scroll gives a scroll
        // that comes to rest, and two seconds of looper time let it finish, so the feed reacts as
        // it would after a swipe.
        list.smoothScrollBy(0, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun feedLoadsPlaysTheSnappedVideoAndPagesTwoBeforeTheEnd() {
        openLoaded()
        assertEquals(20, feed.videoList.size)
        assertEquals("热门来电秀1", holder.tv_name.text)
        // The first holder's player is the one Jzvd holds as current.
        assertSame(holder.iv_player, Jzvd.CURRENT_JZVD)
        settleOn(5)
        assertEquals("热门来电秀6", video.nm)
        assertSame(holder.iv_player, Jzvd.CURRENT_JZVD)
        // At position 5 no further page has been requested.
        assertEquals(0, feed.pageIndex)
        val firstPage = feed.videoAdapter
        // Row 18 is two before the last of the 20 rows, which moves the feed to page 1.
        settleOn(18)
        assertEquals(1, feed.pageIndex)
        // Page 1 adds two videos, making 22.
        StandIn.await { feed.videoList.size == 22 }
        ShadowLooper.idleMainLooper()
        // The next page joins the same adapter after the shown video, which stays in view.
        assertSame(firstPage, feed.videoAdapter)
        // The list stays on row 18 instead of jumping when the new rows arrive.
        assertEquals(18, (find<RecyclerView>(R.id.rcv_video_list).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertEquals("热门来电秀19", video.nm)
    }

    @Test
    fun withoutNetworkThePanelShowsAndRetryReloads() {
        online(false)
        open()
        // The panel shows at once, with no request made.
        assertEquals(View.VISIBLE, find<View>(R.id.ll_no_network).visibility)
        find<View>(R.id.tv_try_again).performClick()
        // Retrying while offline only raises a toast, and the panel stays.
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())
        online(true)
        find<View>(R.id.tv_try_again).performClick()
        assertEquals(View.GONE, find<View>(R.id.ll_no_network).visibility)
        StandIn.await { feed.currentHolder != null }
        assertEquals(20, feed.videoList.size)
    }

    @Test
    fun aRefusedRequestShowsThePanelAndRetryBringsTheListBack() {
        // While StandIn.down runs its block the requests are refused, so the panel is awaited
        // inside it; after the block returns, retry succeeds.
        StandIn.down {
            open()
            StandIn.await { find<View>(R.id.ll_no_network).visibility == View.VISIBLE }
        }
        find<View>(R.id.tv_try_again).performClick()
        StandIn.await { feed.currentHolder != null }
        assertEquals(View.VISIBLE, find<View>(R.id.rcv_video_list).visibility)
    }

    @Test
    fun previewShowsTheCallScreenAndRefuseOrAcceptReturns() {
        openLoaded()
        // The preview is opened once per button, so both refuse and accept are shown to return to
        // the normal layout.
        for (button in listOf(holder.iv_refuse, holder.iv_accept)) {
            holder.tv_show.performClick()
            assertEquals(View.VISIBLE, holder.llSet.visibility)
            assertEquals(View.GONE, holder.rl_layout.visibility)
            button.performClick()
            assertEquals(View.GONE, holder.llSet.visibility)
            assertEquals(View.VISIBLE, holder.rl_layout.visibility)
        }
    }

    @Test
    fun setAsCallShowDownloadsExtractsTheRingAndStoresTheChoiceOnce() {
        storage(true)
        callPermissions()
        openLoaded()
        // A slight drag binds the next video; settling back keeps the shown one selected.
        find<RecyclerView>(R.id.rcv_video_list).scrollBy(0, 50)
        find<RecyclerView>(R.id.rcv_video_list).smoothScrollBy(0, -50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("热门来电秀1", video.nm)
        audioTrack()
        // The dialog appears only after the download and the ring extraction, so awaiting it
        // awaits both.
        holder.tv_set_text.performClick()
        StandIn.await { dialog() is CallShowDialog }
        assertEquals("100%", find<TextView>(R.id.tv_load_percent).text)
        assertEquals(View.GONE, find<View>(R.id.ll_download).visibility)
        assertTrue(File(CallShowPaths.ringPath(video.url)).exists())
        click(R.id.tv_sure)
        // Confirming stores the video path under CallPhoneVideo and the ring path under
        // CallShowRing.
        assertEquals(CallShowPaths.videoPath(video.url), LogUtils.getString("CallPhoneVideo"))
        assertEquals(CallShowPaths.ringPath(video.url), LogUtils.getString("CallShowRing"))
        assertEquals("已设定", holder.tv_set_text.text)
        assertFalse(holder.tv_set_text.isEnabled)
        // Confirming a second time for the same video must leave a single history entry, counted
        // by how often its id field appears in the stored JSON text.
        feed.showSetCallShowDialog()
        click(R.id.tv_sure)
        assertEquals(1, Regex("\"id\":\"${video.id}\"").findAll(LogUtils.getString("history_manager")!!).count())
    }

    @Test
    fun setAsCallShowWithoutPermissionsExplainsThem() {
        storage(false)
        openLoaded()
        // With all-files access off, the button opens an explanation dialog instead of
        // downloading.
        holder.tv_set_text.performClick()
        assertTrue(dialog() is AgreementDialog)
        click(R.id.tv_sure)
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        // Storage but no call permissions: after the download the permission screen opens.
        storage(true)
        audioTrack()
        holder.tv_set_text.performClick()
        StandIn.await { shadowOf(activity).peekNextStartedActivity() != null }
        val setup = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionSetupActivity::class.java.name, setup.component!!.className)
        val screen = Robolectric.buildActivity(PermissionSetupActivity::class.java, setup).setup().get()
        // The setup screen shows the call permission row as still to be turned on.
        assertEquals("去开启", screen.findViewById<TextView>(R.id.tv_call_permission).text)
    }

    @Test
    fun ringtoneAsksForWriteSettingsThenSetsTheRing() {
        storage(true)
        // Write-settings is off, so setting a ringtone has to ask for it first.
        appOp(AppOpsManager.OPSTR_WRITE_SETTINGS, false)
        openLoaded()
        audioTrack()
        holder.tv_ring_zz.performClick()
        StandIn.await { dialog() is AgreementDialog }
        click(R.id.tv_sure)
        // The settings screen is started for a result. The op is granted first and RESULT_OK is
        // then delivered, as if the user had come back from that screen.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.intent.action)
        appOp(AppOpsManager.OPSTR_WRITE_SETTINGS, true)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        // With the permission now held, the ringtone dialog follows.
        assertTrue(dialog() is RingtoneDialog)
        click(R.id.tv_sure)
        assertEquals(Uri.fromFile(File(CallShowPaths.ringPath(video.url))),
            RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
    }

    @Test
    fun downloadSavesTheFileReportsASecondAtOnceAndAServerErrorRestoresTheControls() {
        storage(true)
        openLoaded()
        audioTrack()
        holder.downloadText.performClick()
        // The download runs off the main thread, so the success toast is awaited.
        StandIn.await { ShadowToast.getTextOfLatestToast() == "下载成功" }
        assertTrue(File(CallShowPaths.videoPath(video.url)).isFile)
        ShadowToast.reset()
        // The file already exists, and only the looper is idled with no await, so the success
        // toast has to come without a new download.
        holder.downloadText.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast())
        // Replaces the file name at the end of the URL, so the task is keyed by a new URL that the
        // test expects to end in STATUS_ERROR.
        video.url = video.url!!.replace(Regex("\\d+\\.mp4$"), "9999.mp4")
        holder.downloadText.performClick()
        StandIn.await { DownloadManager.instance!!.tasks[video.url]!!.status == DownloadTask.STATUS_ERROR }
        ShadowLooper.idleMainLooper()
        // After the error the progress panel is hidden and the background image can be clicked
        // again.
        assertEquals(View.GONE, find<View>(R.id.ll_download).visibility)
        assertTrue(holder.bgImage.isEnabled)
    }

    @Test
    fun aVideoWithoutSoundSaysItsProcessingFailed() {
        storage(true)
        openLoaded()
        // No audio track is registered for this video, and the test expects the processing-failed
        // toast.
        holder.downloadText.performClick()
        StandIn.await { ShadowToast.getTextOfLatestToast() == "视频处理失败！" }
    }

    @Test
    fun downloadReportsAfterTheFeedIsGoneChangeNothing() {
        openLoaded()
        // The helper is created while the fragment is attached; the fragment is then removed, so
        // every report below reaches a detached fragment.
        val reports = ClickHelper(feed)
        activity.supportFragmentManager.beginTransaction().remove(feed).commitNow()
        // Each report gets null and onError gets code 404; the test passes as long as none of them
        // throws, even after the looper runs what they posted.
        for (report in listOf(reports::onStart, reports::onDownloading, reports::onPause, reports::onCancel)) report(null)
        reports.onError(null, 404)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun localVideoAfterStorageAndSettingsIconOpenTheirScreens() {
        storage(true)
        openLoaded()
        // With storage granted, the video button opens VideoSetActivity.
        holder.tv_video_zz.performClick()
        assertEquals(VideoSetActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        find<View>(R.id.tv_local_video).performClick()
        val local = shadowOf(activity).nextStartedActivity
        assertEquals(VideoSetActivity::class.java.name, local.component!!.className)
        // Built from the started intent to check that the local-video entry opens with its own
        // title.
        val screen = Robolectric.buildActivity(VideoSetActivity::class.java, local).setup().get()
        assertEquals("本地视频", screen.findViewById<TextView>(R.id.tv_title).text)
        find<View>(R.id.iv_home_set).performClick()
        // Compared by class name string.
        assertEquals("com.app.core.ui.SettingsActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
