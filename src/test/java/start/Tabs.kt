package start

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Test helper: one of the main screen's tabs in a host activity, and the screens its controls open. */
object Tabs {
    fun host(tab: Fragment): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        ShadowLooper.idleMainLooper()
    }

    /** Taps [control] on [tab] and opens the [type] screen that it starts. */
    fun <T : Activity> open(tab: Fragment, control: Int, type: Class<T>): T {
        val host = host(tab)
        host.findViewById<View>(control).performClick()
        val next = shadowOf(host).nextStartedActivity
        check(next.component!!.className == type.name) { "$control opened ${next.component}" }
        return Robolectric.buildActivity(type, next).setup().get().also { ShadowLooper.idleMainLooper() }
    }
}
