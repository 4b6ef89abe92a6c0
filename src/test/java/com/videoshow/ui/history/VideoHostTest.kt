/*
 * Tests deleting from VideoHost's history list. open fills LogUtils' history_manager with a JSON
 * array of id, nm and url entries and sets CallPhoneVideo to video 2's path. It then registers the
 * test on EventBus and reaches VideoHost through PermissionFragment. delete enters edit mode,
 * ticks rows and confirms the dialog. The tests then check the names laid out, the stored history,
 * CallPhoneVideo and the posted messages.
 */
package com.videoshow.ui.history

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callshow.storage.CallShowPaths
import app.video.list.feed.PermissionFragment
import com.data.model.MessageEvent
import com.qs.callshow.wowfun.R
import common.util.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.Tabs

@RunWith(RobolectricTestRunner::class)
class VideoHostTest {
    /**
     * Collects the message of each MessageEvent posted while the test is registered: open
     * registers it and tearDown unregisters it.
     */
    private val events = mutableListOf<String?>()

    @Subscribe
    fun onEvent(event: MessageEvent) {
        events.add(event.message)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    private fun url(id: String) = "http://127.0.0.1/4/media/$id.mp4"

    /** Stores the history as the feed does, video 2 being the call show, and opens the screen from the feed's 记录. */
    private fun open(vararg ids: String): VideoHost {
        // With no ids, the history is stored as an empty string, not as an empty JSON array.
        LogUtils.put("history_manager", if (ids.isEmpty()) "" else
            ids.joinToString(",", "[", "]") { """{"id":"$it","nm":"视频$it","url":"${url(it)}"}""" })
        LogUtils.put("CallPhoneVideo", CallShowPaths.videoPath(url("2")))
        EventBus.getDefault().register(this)
        return Tabs.open(PermissionFragment(), R.id.tv_history, VideoHost::class.java)
    }

    private fun shown(host: VideoHost): List<String> {
        val list = host.findViewById<RecyclerView>(R.id.rcv_history)
        // Measuring and laying out at 1080×1920 makes the RecyclerView bind its rows. Only rows
        // that were laid out are returned.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_video_name).text.toString() }
    }

    private fun click(host: VideoHost, id: Int) = host.findViewById<View>(id).performClick()

    /** Ticks the given rows in edit mode, deletes and confirms. */
    private fun delete(host: VideoHost, vararg rows: Int) {
        // Taps edit only while delete is hidden, so a later delete call does not switch edit mode
        // off again.
        if (host.findViewById<View>(R.id.tv_delete).visibility != View.VISIBLE) click(host, R.id.tv_edit)
        val list = host.findViewById<RecyclerView>(R.id.rcv_history)
        rows.forEach {
            // Lays the list out again before each tick, so a holder exists for that position after
            // earlier changes.
            shown(host)
            list.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
        }
        click(host, R.id.tv_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
    }

    private fun stored() = LogUtils.getString("history_manager")!!

    @Test
    fun editSelectTwoAndDeleteWithConfirm() {
        val host = open("1", "2", "3")
        assertEquals(listOf("视频1", "视频2", "视频3"), shown(host))
        delete(host, 0, 1)
        assertEquals(listOf("视频3"), shown(host))
        assertFalse(stored().contains("\"1\"") || stored().contains("\"2\""))
        // Deleting video 2, the call show, sets CallPhoneVideo to an empty string and posts
        // exactly one setCallPhone event.
        assertEquals("", LogUtils.getString("CallPhoneVideo"))
        assertEquals(listOf("setCallPhone"), events)
    }

    @Test
    fun historyRules() {
        // Nothing ticked: the confirm deletes nothing and keeps the call show.
        val host = open("1", "2")
        delete(host)
        assertEquals(listOf("视频1", "视频2"), shown(host))
        assertEquals(CallShowPaths.videoPath(url("2")), LogUtils.getString("CallPhoneVideo"))
        // The last entry: the history is stored empty; an empty history shows its panel, nothing to edit.
        delete(host, 0)
        // The first call removes video 1, which leaves video 2 at row 0 for the second call.
        delete(host, 0)
        assertEquals("", stored())
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.ll_empty).visibility)
        assertFalse(host.findViewById<View>(R.id.tv_edit).isEnabled)
        // tv_go_set, on the empty panel, finishes the host.
        click(host, R.id.tv_go_set)
        assertTrue(host.isFinishing)
    }
}
