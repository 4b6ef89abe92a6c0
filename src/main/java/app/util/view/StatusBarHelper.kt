package app.util.view

import android.app.Activity
import android.view.View

/** Status-bar helpers: padding under the status bar and its icon colour. */
object StatusBarHelper {

    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun setStatusBarPadding(activity: Activity, view: View) {
        view.setPadding(view.paddingLeft, getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    // The same two helpers under the names the income tax screens call.
    @JvmStatic
    fun setTitleBar(activity: Activity, view: View) = setStatusBarPadding(activity, view)

    @JvmStatic
    fun applyTopInset(activity: Activity, view: View) = setStatusBarPadding(activity, view)

    @JvmStatic
    fun adjustTop(activity: Activity, view: View) = setStatusBarPadding(activity, view)

    @JvmStatic
    fun setLightMode(activity: Activity, light: Boolean) = setLightStatusBar(activity, light)

    @JvmStatic
    fun setStatusBarLight(activity: Activity, light: Boolean) = setLightStatusBar(activity, light)

    @JvmStatic
    fun applyTopPadding(activity: Activity, view: View) = setStatusBarPadding(activity, view)

    @JvmStatic
    fun fitStatusBar(activity: Activity, view: View) = setStatusBarPadding(activity, view)

    /** Bill book: the same padding under the status bar. */
    @JvmStatic
    fun applyStatusBarPadding(activity: Activity, view: View) = setStatusBarPadding(activity, view)

    // Settings area: the same two helpers under the names the settings screens call.
    @JvmStatic
    fun setPadding(activity: Activity, view: View) = setStatusBarPadding(activity, view)

    @JvmStatic
    fun setLayoutTop(activity: Activity, view: View) = setStatusBarPadding(activity, view)

    /** Dark status-bar icons, for a light title bar. */
    @JvmStatic
    fun setDarkMode(activity: Activity, dark: Boolean) = setLightStatusBar(activity, dark)

    // Video feed area
    @JvmStatic
    fun adjustTopView(activity: Activity, view: View) = setStatusBarPadding(activity, view)

    // Grid and full-screen player area
    @JvmStatic
    fun fitTitleBar(activity: Activity, view: View) = setStatusBarPadding(activity, view)

    @JvmStatic
    fun applyPadding(activity: Activity, view: View) = setStatusBarPadding(activity, view)
}
