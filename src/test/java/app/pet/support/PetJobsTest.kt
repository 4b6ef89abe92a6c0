/*
 * Drives PetListFragment inside a bare FragmentActivity under Robolectric, with StandIn answering
 * its requests, and checks key fetching, paging, the type tabs, a failed key request and the
 * detail screen. The helpers mount the fragment and read the shown names straight from the
 * RecyclerView's PetItemBinder. Answers arrive off the main thread, so tests poll with
 * StandIn.await until an exact count appears. drag feeds a down, move and up gesture to the
 * SmartRefreshLayout and reports whether the layout intercepted the move, which is how the tests
 * tell whether pull-up or pull-down is enabled. Stored keys are read and written through LogUtils.
 */
package app.pet.support

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.petdata.model.PetData
import com.qs.callshow.wowfun.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telderix.app.image.PetDetailActivity
import common.util.LogUtils
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import server.StandIn

@RunWith(RobolectricTestRunner::class)
class PetJobsTest {
    @Before
    fun server() = StandIn.ensure()

    private fun open(): PetListFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PetListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // commitNow attaches the fragment synchronously, and idling the main looper then runs the
        // work it posted while starting, so callers get a fragment that has already begun loading.
        ShadowLooper.idleMainLooper()
        return fragment
    }

    private fun PetListFragment.list() = requireView().findViewById<RecyclerView>(R.id.rv_pet_list)

    /**
     * Casts the adapter to PetItemBinder and each item to PetData, so any row of another type
     * makes the call throw.
     */
    private fun PetListFragment.names() = (list().adapter as PetItemBinder).data.map { (it as PetData).name }

    /**
     * Waits for an exact count, not a minimum, so a list that overshoots never satisfies it.
     */
    private fun PetListFragment.awaitCount(n: Int) = StandIn.await { names().size == n }

    /** A finger drag of dy px over the list, scrolled first to the end it drags from; true if the layout takes it. */
    private fun PetListFragment.drag(dy: Float): Boolean {
        val layout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // A negative dy moves the finger up, a pull-up, so the list goes to its last row first; a
        // positive dy is a pull-down, which starts from row 0.
        list().scrollToPosition(if (dy < 0) names().size - 1 else 0)
        // Gives the RecyclerView 50 ms of looper time to lay out after the jump, so the layout
        // sees the list already at that end.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        // Every event uses time 0 and x = 100; only the action and y vary, with the drag starting
        // at y = 300.
        fun event(action: Int, y: Float) = MotionEvent.obtain(0, 0, action, 100f, y, 0)
        layout.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 300f))
        // onInterceptTouchEvent is called directly because its answer for this move is the value
        // drag reports.
        val taken = layout.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 300f + dy))
        // The same move and an up are then dispatched so that a taken gesture completes and can
        // start the load or the refresh.
        layout.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 300f + dy))
        layout.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 300f + dy))
        return taken
    }

    @Test
    fun firstOpenFetchesTheKeysThenListsTwoPagesAndALaterOpenGoesStraightToTheList() {
        // Nothing is stored yet, so this first open has to fetch the keys before it can list.
        assertEquals("", LogUtils.getString("appkey"))
        val first = open()
        // Twenty names means both pages arrived; index 10, checked below, is the first entry of
        // the second page.
        first.awaitCount(20)
        assertEquals("pet-key-c0de", LogUtils.getString("appkey"))
        assertEquals("zj-ak-7f3a", LogUtils.getString("ak"))
        assertEquals("bd-sk-a4d8", LogUtils.getString("baidu_sk"))
        assertEquals("cs-key-3b6f", LogUtils.getString("callshow_ak"))
        assertEquals("英国短毛猫", first.names()[0])
        assertEquals("孟加拉豹猫", first.names()[10])

        // "kept" survives the second open, which shows that a stored appkey sends open straight to
        // the list without fetching the keys again.
        LogUtils.put("ak", "kept")
        open().awaitCount(20)
        assertEquals("kept", LogUtils.getString("ak"))
    }

    @Test
    fun typeTabReloadsFromPageOneWithDogs() {
        // Seeding appkey skips the key fetch, as the first test shows, so the test starts at the
        // list request.
        LogUtils.put("appkey", "pet-key-c0de")
        val fragment = open()
        fragment.awaitCount(20)
        val dogs = fragment.requireView().findViewById<RadioButton>(R.id.rb_gg)
        // The count falls from 20 to 5 instead of growing, so the tab switch replaces the list
        // from page one rather than appending to it.
        dogs.performClick()
        fragment.awaitCount(5)
        assertEquals(listOf("金毛寻回犬", "柯基犬", "泰迪犬", "哈士奇", "柴犬"), fragment.names())
        val cats = fragment.requireView().findViewById<RadioButton>(R.id.rb_mm)
        // The picked tab takes the theme colour and the other tab the normal tab colour.
        assertEquals(fragment.resources.getColor(R.color.theme, null), dogs.currentTextColor)
        assertEquals(fragment.resources.getColor(R.color.pet_tab_normal, null), cats.currentTextColor)
        // 5 dogs: 1 * 10 > 5, so there is nothing more to pull up
        assertFalse(fragment.drag(-300f))
    }

    @Test
    fun dogsPickedBeforeTheCatsAnswerIsHandledShowOnlyDogs() {
        LogUtils.put("appkey", "pet-key-c0de")
        val fragment = open()
        // The cats' answer comes in, unhandled yet, before dogs are picked.
        val end = System.currentTimeMillis() + 60_000
        // Robolectric's paused main looper stays idle until a background answer posts to it, so
        // the loop spins, for at most 60 s, until the cats' answer is queued. The 300 ms sleep
        // gives that post more time to land.
        while (shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < end) Thread.sleep(10)
        Thread.sleep(300)
        // The click runs before the looper is idled, so the test passes only if the queued cats'
        // answer does not end up in the list.
        fragment.requireView().findViewById<RadioButton>(R.id.rb_gg).performClick()
        fragment.awaitCount(5)
        assertEquals(listOf("金毛寻回犬", "柯基犬", "泰迪犬", "哈士奇", "柴犬"), fragment.names())
    }

    @Test
    fun pullUpLoadsTheNextPageWithoutDuplicatesUntilTheTotalAndPullDownStartsOver() {
        LogUtils.put("appkey", "pet-key-c0de")
        val fragment = open()
        fragment.awaitCount(20)
        // 23 cats, one name twice: 2 * 10 > 23 is false, so more can be pulled up
        assertTrue(fragment.drag(-300f))
        // Of the 23 cats one repeats a name, so the third page brings the last three entries and
        // the list ends at 22 distinct names.
        fragment.awaitCount(22)
        assertEquals(22, fragment.names().toSet().size)
        // Three pages are loaded now and 3 * 10 > 23, so pull-up is off.
        assertFalse(fragment.drag(-300f))
        // A 1000 px pull-down refreshes: the list is back to the first 20 and pull-up works again.
        assertTrue(fragment.drag(1000f))
        fragment.awaitCount(20)
        assertTrue(fragment.drag(-300f))
    }

    @Test
    fun aKeyServiceFailureEndsInErrorWithNoKeysAndNoList() {
        // Saved so that finally can put it back; the selector is JVM-wide and would otherwise send
        // later tests through the proxy as well.
        val default = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI?) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 1)))
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
        try {
            val fragment = open()
            // Takes any log entry under the tag "dst:" as the sign that the failure was handled,
            // then idles so posted UI work runs before the checks.
            StandIn.await { ShadowLog.getLogsForTag("dst:").isNotEmpty() }
            ShadowLooper.idleMainLooper()
            assertEquals("", LogUtils.getString("appkey"))
            assertTrue(fragment.names().isEmpty())
        } finally {
            ProxySelector.setDefault(default)
        }
    }

    @Test
    fun tappingAPetOpensItsDetailAndAnEmptyRelativeHidesItsBlock() {
        LogUtils.put("appkey", "pet-key-c0de")
        val fragment = open()
        fragment.awaitCount(20)
        // Lets the list lay out its rows so that a view holder exists at position 1.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        fragment.list().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Robolectric records started activities without launching them, so the recorded intent is
        // replayed into a real PetDetailActivity.
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        val detail = Robolectric.buildActivity(PetDetailActivity::class.java, intent).setup().get()
        fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()
        // The price field fills only once the detail answer is bound, so it serves as the
        // readiness signal for every check below.
        StandIn.await { text(R.id.tv_price).isNotEmpty() }
        assertEquals("宠物名称：美国短毛猫", text(R.id.tv_pet_name))
        assertEquals("原产地：美国    寿命：12-15年", text(R.id.tv_nation_life))
        assertEquals("价格：1500-6000元", text(R.id.tv_price))
        val ratings = listOf(R.id.rating_sticky, R.id.rating_beauty, R.id.rating_shout, R.id.rating_odour,
            R.id.rating_friendly, R.id.rating_saliva, R.id.rating_lint, R.id.rating_active)
        // The eight bars are compared in the listed order, each as a float rating.
        assertEquals(listOf(3f, 4f, 2f, 2f, 4f, 1f, 3f, 3f), ratings.map { detail.findViewById<RatingBar>(it).rating })
        assertEquals("控制食量，防止肥胖。", text(R.id.tv_feed))
        // This pet's relative is empty, so its whole block is hidden.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ly_relative).visibility)

        // A second detail screen is built directly with the petName extra, using the name the
        // first test finds at position 0; its relative is present, so the block shows.
        val other = Robolectric.buildActivity(PetDetailActivity::class.java,
            Intent(detail, PetDetailActivity::class.java).putExtra("petName", "英国短毛猫")).setup().get()
        StandIn.await { other.findViewById<TextView>(R.id.tv_relative).text.isNotEmpty() }
        assertEquals("苏格兰折耳猫", other.findViewById<TextView>(R.id.tv_relative).text.toString())
        assertEquals(View.VISIBLE, other.findViewById<View>(R.id.ly_relative).visibility)
    }
}
