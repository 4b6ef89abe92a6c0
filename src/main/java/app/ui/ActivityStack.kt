package app.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The app's live activities, oldest first (the Application registers it), so that one can be found or all closed. */
class ActivityStack : Application.ActivityLifecycleCallbacks {
    val activityList = mutableListOf<Activity>()

    fun getActivity(cls: Class<*>): Activity? = activityList.lastOrNull { it.javaClass == cls }

    /** Closes the app: every open activity finishes. */
    fun logout() = activityList.toList().forEach { it.finish() }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityList.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityList.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val stack = ActivityStack()

        @JvmStatic
        fun getInstance() = stack
    }
}
