/*
 * Tests the full-screen vertical player. It is built either through its static start from a plain
 * host activity, or from a tap in the grid. setUp starts StandIn, adds an external directory and
 * marks the network online, so downloads land in files the tests can check. The current holder and
 * video are read from the activity after each scroll, and Jzvd.CURRENT_JZVD shows which player is
 * live. The download, call-show and ringtone flows each need permissions granted through the
 * AppOps, TelecomManager and Settings shadows. audioTrack is registered first so ring extraction
 * finds audio.
 */
package com.telderix.videolist

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.telecom.TelecomManager
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callshow.storage.CallShowPaths
import app.dialog.confirm.CallShowDialog
import app.media.DownloadStateListener
import app.ui.dialog.RingtoneDialog
import cn.jzvd.Jzvd
import com.adapter.list.VideoAdapter
import com.app.ui.video.pull
import com.data.model.VideoListResponse
import com.qs.callshow.wowfun.R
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
import com.app.ui.video.VideoListActivity as GridActivity

/** The full-screen player: opened from the grid, swiping, paging, mute, download lock, call/ring flow. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Reassigned on every open, so the helpers always act on the latest screen.
     */
    private lateinit var player: VideoListActivity

    @Before
    fun setUp() {
        StandIn.ensure()
        ShadowEnvironment.addExternalDir("sdcard")
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun open(videos: MutableList<VideoListResponse.DataDTO>, index: Int) {
        // A bare Activity is the caller, so the intent built by start can be read from its shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoListActivity.start(host, videos, index, "318630", 0)
        player = Robolectric.buildActivity(VideoListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Two videos with ids 1001 and 1002, whose URLs are built on the app's api_base_url string.
     */
    private fun videos() = MutableList(2) { i ->
        VideoListResponse.DataDTO().apply {
            id = "${1001 + i}"
            nm = "热门来电秀${i + 1}"
            url = app.getString(R.string.api_base_url) + "4/media/$id.mp4"
        }
    }

    /**
     * Reading it before a row is bound and current throws.
     */
    private val holder get() = player.currentHolder!!
    private val list get() = player.findViewById<RecyclerView>(R.id.rcv_video_list)
    /**
     * Returns the mipmap resource the voice icon's drawable was created from.
     */
    private fun icon() = shadowOf(player.findViewById<ImageView>(R.id.iv_voice).drawable).createdFromResId
    private fun appOp(op: String, mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(op, app.applicationInfo.uid, app.packageName, mode)
    private fun writeSettings(mode: Int) = appOp(AppOpsManager.OPSTR_WRITE_SETTINGS, mode)

    /** Storage as Android 11+ grants it: all-files access, the runtime storage permissions not granted. */
    private fun allFiles() = appOp(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, AppOpsManager.MODE_ALLOWED)

    /** The current video's download carries an audio track for the ring extraction. */
    private fun audioTrack() = ShadowMediaExtractor.addTrack(DataSource.toDataSource(CallShowPaths.videoPath(player.currentVideo!!.url)),
        MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1).apply { setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024) },
        ByteArray(64) { it.toByte() })
    /**
     * Sends only ACTION_DOWN; the one test that expects the activity to finish sends ACTION_UP
     * itself.
     */
    private fun back() = player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun opensAtTheTappedVideoSwipeStartsNextAndLoadsMore() {
        val grid = Robolectric.buildActivity(GridActivity::class.java).setup().get()
        val gridList = grid.findViewById<RecyclerView>(R.id.rcv_video)
        // Waits for the grid's first page of 10 before tapping row 7.
        StandIn.await { gridList.adapter!!.itemCount == 10 }
        gridList.scrollToPosition(7)
        ShadowLooper.idleMainLooper()
        gridList.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        player = Robolectric.buildActivity(VideoListActivity::class.java, shadowOf(grid).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        // Row 7 is the eighth video, so the player opens on 热门来电秀8.
        assertEquals("热门来电秀8", holder.nameText.text)
        assertSame(holder.videoPlayer, Jzvd.CURRENT_JZVD)

        list.smoothScrollToPosition(8)
        // Two seconds of looper time let the smooth scroll settle, so row 8 becomes current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("热门来电秀9", player.currentVideo!!.nm)
        assertSame(holder.videoPlayer, Jzvd.CURRENT_JZVD)
        // The player fetched its own next page: page is now 1 and its list grows to 20.
        assertEquals(1, VideoListActivity.page)
        StandIn.await { list.adapter!!.itemCount == 20 }
        assertEquals("热门来电秀20", VideoListActivity.videoList!![19].nm)

        // The player paged a copy: the grid's next page comes once.
        assertEquals(10, gridList.adapter!!.itemCount)
        gridList.scrollToPosition(9)
        ShadowLooper.idleMainLooper()
        pull(grid.findViewById(R.id.refreshLayout), -200f)
        StandIn.await { gridList.adapter!!.itemCount == 20 }
        // Twenty distinct ids show the grid fetched page two once, without the player's page mixed
        // in.
        assertEquals(20, (gridList.adapter as VideoAdapter).data.map { it.id }.toSet().size)
    }

    @Test
    fun muteIsToggledAndRememberedOnTheNextOpen() {
        open(videos(), 0)
        // Sound starts on.
        assertEquals(R.mipmap.ic_voice_on, icon())
        player.findViewById<View>(R.id.iv_voice).performClick()
        assertEquals(R.mipmap.ic_voice_off, icon())
        assertTrue(LogUtils.getBoolean("isNoVoice"))
        // Reopening reads the stored isNoVoice flag, so the new screen starts muted.
        open(videos(), 0)
        assertEquals(R.mipmap.ic_voice_off, icon())
        player.findViewById<View>(R.id.iv_voice).performClick()
        assertEquals(R.mipmap.ic_voice_on, icon())
        assertFalse(LogUtils.getBoolean("isNoVoice"))
    }

    @Test
    fun aDownloadLocksBackAndSwipingUntilItEnds() {
        // All-files access lets the download write to external storage.
        allFiles()
        open(videos(), 0)
        val video = player.currentVideo!!
        // Registered before the tap so the ring extraction after the download finds an audio
        // track.
        audioTrack()
        holder.downloadText.performClick()
        // The download counts as done when the success toast appears; the video file then exists
        // at its path.
        StandIn.await { ShadowToast.getTextOfLatestToast() == "下载成功" }
        assertTrue(File(CallShowPaths.videoPath(video.url)).isFile)

        // A listener on the player, driven by hand to step through the download states.
        val listener = DownloadStateListener(player)
        // A finished download's ring split runs off the main thread: its outcome comes after.
        ShadowToast.reset()
        listener.onCompleted(null)
        // onCompleted shows no toast before returning.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        StandIn.await { ShadowToast.getTextOfLatestToast() == "下载成功" }
        // onStart shows the download overlay and stops vertical scrolling.
        listener.onStart(null)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.ll_download).visibility)
        assertFalse(player.layoutManager.canScrollVertically())
        // Back is consumed while a download runs.
        assertTrue(back())
        assertFalse(player.isFinishing)
        // onPause lifts the lock, and scrolling works again.
        listener.onPause(null)
        ShadowLooper.idleMainLooper()
        assertTrue(player.layoutManager.canScrollVertically())
        back()
        // Once unlocked, back down then up finishes the player.
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(player.isFinishing)
    }

    @Test
    fun callShowAndRingDownloadFirstAndNeedTheirPermissions() {
        allFiles()
        open(videos(), 0)
        // A slight drag binds the next video; settling back keeps the shown one current.
        list.scrollBy(0, 50)
        list.smoothScrollBy(0, -50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("热门来电秀1", player.currentVideo!!.nm)
        audioTrack()
        // The show button opens a layout with refuse and set choices; refuse hides it again.
        holder.showText.performClick()
        assertEquals(View.VISIBLE, holder.setLayout.visibility)
        holder.refuseButton.performClick()
        assertEquals(View.GONE, holder.setLayout.visibility)

        // Without the dialer role, overlay permission and phone permissions, set leads to
        // PermissionSetupActivity.
        holder.setText.performClick()
        // peek leaves the intent queued for the next line to take.
        StandIn.await { shadowOf(player).peekNextStartedActivity() != null }
        assertEquals(PermissionSetupActivity::class.java.name, shadowOf(player).nextStartedActivity.component!!.className)
        // With all three granted, the same tap reaches the confirm dialog.
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(*LogUtils.PHONE_PERMISSIONS, Manifest.permission.READ_CONTACTS)
        holder.setText.performClick()
        StandIn.await { ShadowDialog.getLatestDialog() is CallShowDialog }
        // Confirming stores the video and ring paths, both files exist, and the video is added to
        // history.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure).performClick()
        val video = player.currentVideo!!
        assertEquals(CallShowPaths.videoPath(video.url), LogUtils.getString("CallPhoneVideo"))
        assertEquals(CallShowPaths.ringPath(video.url), LogUtils.getString("CallShowRing"))
        assertTrue(File(CallShowPaths.videoPath(video.url)).isFile && File(CallShowPaths.ringPath(video.url)).isFile)
        // The stored history JSON must hold this video's id.
        assertTrue(LogUtils.getString("history_manager")!!.contains("\"id\":\"${video.id}\""))
        assertEquals("已设定", holder.showText.text)

        // A fresh screen opened on the second video.
        open(videos(), 1)
        audioTrack()
        // With write-settings denied, the ring file is still made, then the settings screen is
        // requested for a result.
        writeSettings(AppOpsManager.MODE_ERRORED)
        holder.ringZzText.performClick()
        StandIn.await { shadowOf(player).peekNextStartedActivity() != null }
        assertTrue(File(CallShowPaths.ringPath(player.currentVideo!!.url)).isFile)
        val started = shadowOf(player).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.intent.action)
        writeSettings(AppOpsManager.MODE_ALLOWED)
        // Once access is allowed, the returned result opens the ringtone dialog.
        shadowOf(player).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertTrue(ShadowDialog.getLatestDialog() is RingtoneDialog)
    }
}
