/*
 * Drives the category grid under Robolectric. Each test starts StandIn, sets connectivity through
 * the shadow ConnectivityManager, and opens the grid by tapping the classify tile on the feed
 * fragment. It then reads the column and video adapters' data directly instead of inspecting
 * rendered rows. Paging runs through synthetic touch drags on the refresh layout, so the list is
 * first scrolled to its end or start and the main looper idled before each pull. The top-level
 * pull helper at the bottom is also imported by the player test.
 */
package com.app.ui.video

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.list.column.SubColumnAdapter
import app.video.list.feed.PermissionFragment
import com.adapter.list.VideoAdapter
import com.qs.callshow.wowfun.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import server.StandIn
import start.Tabs

/** The category grid against the stand-in server: columns, paging by pulling, switching, no network. */
@RunWith(RobolectricTestRunner::class)
class VideoGridTest {
    /**
     * Set by open(); find, columns and videos all read views from it, so open must run before any
     * of them.
     */
    private lateinit var grid: VideoListActivity

    @Before
    fun setUp() {
        StandIn.ensure()
        // Every test starts online; the no-network test turns it off again before opening.
        online(true)
    }

    /**
     * Replaces the active network's capabilities. With on false the capabilities object is empty,
     * so INTERNET is absent while a network still exists.
     */
    private fun online(on: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** The grid as the feed's 分类 opens it. */
    private fun open() {
        grid = Tabs.open(PermissionFragment(), R.id.tv_classify, VideoListActivity::class.java)
    }

    private fun <T : View> find(id: Int) = grid.findViewById<T>(id)
    /**
     * Both getters read live adapter data, so after each await they reflect the latest page or
     * column.
     */
    private val columns get() = (find<RecyclerView>(R.id.rcv_sub).adapter as SubColumnAdapter).data
    private val videos get() = (find<RecyclerView>(R.id.rcv_video).adapter as VideoAdapter).data

    /**
     * Checks both size and first name, so a refresh that replaced the list is told apart from a
     * load that only appended to it.
     */
    private fun awaitVideos(count: Int, first: String) = StandIn.await { videos.size == count && videos[0].nm == first }

    private fun pull(dy: Float) = pull(find(R.id.refreshLayout), dy)

    @Test
    fun columnsShowAndVideosPageByPullingAndSwitch() {
        open()
        awaitVideos(10, "热门来电秀1")
        assertEquals(listOf("热门", "风景", "动漫", "萌宠", "搞笑"), columns.map { it.name })
        assertTrue(columns[0].selected)

        // The list is scrolled to its last loaded row and laid out before the upward drag asks for
        // more.
        find<RecyclerView>(R.id.rcv_video).scrollToPosition(9)
        ShadowLooper.idleMainLooper()
        // A pull-up whose request fails is asked for again by the next one.
        StandIn.down {
            pull(-200f)
            StandIn.await { !find<SmartRefreshLayout>(R.id.refreshLayout).isLoading }
        }
        // The repeated pull must bring the second page: rows 11 to 20, so the size goes from 10 to
        // 20.
        pull(-200f)
        StandIn.await { videos.size == 20 }
        assertEquals("热门来电秀20", videos[19].nm)
        find<RecyclerView>(R.id.rcv_video).scrollToPosition(19)
        ShadowLooper.idleMainLooper()
        pull(-200f)
        // The third page holds just two videos, 21 and 22.
        StandIn.await { videos.size == 22 }
        assertEquals("热门来电秀22", videos[21].nm)
        pull(-200f) // the short page turned loading more off
        ShadowLooper.idleMainLooper()
        // page counts from 0: 0 is videos 1–10, 1 is 11–20, 2 is 21–22. It stays 2 because the
        // fourth pull made no request.
        assertEquals(2, grid.page)

        find<RecyclerView>(R.id.rcv_video).scrollToPosition(0)
        ShadowLooper.idleMainLooper()
        // A downward drag from the top refreshes, so the list is back to the first ten and page to
        // 0.
        pull(200f)
        awaitVideos(10, "热门来电秀1")
        assertEquals(0, grid.page)

        // Tapping the second column replaces the list with that column's videos and moves the
        // selection to it.
        find<RecyclerView>(R.id.rcv_sub).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        awaitVideos(3, "风景来电秀1")
        assertTrue(columns[1].selected)
        assertFalse(columns[0].selected)
    }

    @Test
    fun withoutNetworkThePanelShowsAndRetryReloads() {
        // Going offline before open means the panel is shown from the activity's first layout.
        online(false)
        open()
        assertEquals(View.VISIBLE, find<View>(R.id.ll_no_network).visibility)
        assertEquals(View.GONE, find<View>(R.id.refreshLayout).visibility)
        // Retrying while still offline only toasts; the panel stays up.
        find<View>(R.id.tv_try_again).performClick()
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())
        online(true)
        // After going online, the same retry hides the panel and loads the first page.
        find<View>(R.id.tv_try_again).performClick()
        assertEquals(View.GONE, find<View>(R.id.ll_no_network).visibility)
        awaitVideos(10, "热门来电秀1")
    }
}

/** A finger drag of [dy] pixels over a refresh layout. */
internal fun pull(layout: View, dy: Float) {
    // One timestamp is used as both down time and event time for all three events. The drag starts
    // at y 300 and ends at 300 + dy, so a negative dy pulls up.
    val t = SystemClock.uptimeMillis()
    for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_UP to dy)) {
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, 300f + y, 0))
    }
}
