/*
 * Reads the height from the system dimen status_bar_height. Padding uses it as the top inset, and
 * the icon colour is set by toggling one decor flag.
 */
package app.util.view

import android.app.Activity
import android.view.View

/** Status-bar helpers: padding under the status bar and its icon colour. */
object StatusBarHelper {

    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int {
        // getIdentifier gives 0 when no such resource exists, and then the height is 0.
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun setStatusBarPadding(activity: Activity, view: View) {
        // The top padding is replaced, not added to, so calling this twice does not stack.
        view.setPadding(view.paddingLeft, getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        // Read-modify-write keeps every other flag. When the light flag is set, the bar draws dark
        // icons.
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
