/*
 * Static wrappers for Java callers around the storage-permission functions of this package. Each
 * member forwards to the top-level function of the same name and adds no logic of its own.
 */
package app.storage.permission

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/** The permission calls of Permissions.kt in object form. */
object PermissionHelper {
    /**
     * This is the same array object as the top-level list, so a change made through either one
     * shows in both.
     */
    @JvmField
    val PERMISSIONS = REQUIRED_STORAGE_PERMISSIONS

    /**
     * Does the same as checkAndRequestPermissions. Request code 1 selects the all-files branch on
     * Android 11 and up.
     */
    @JvmStatic
    fun request(activity: FragmentActivity, requestCode: Int, vararg permissions: String, callback: (() -> Unit)?) =
        checkAndRequestPermissions(activity, requestCode, *permissions, callback = callback)

    val REQUIRED_STORAGE_PERMISSIONS get() = app.storage.permission.REQUIRED_STORAGE_PERMISSIONS

    @JvmStatic
    fun hasPermissions(vararg permissions: String) = app.storage.permission.hasPermissions(*permissions)

    /**
     * The callback runs at once, before this returns.
     */
    @JvmStatic
    fun loadInterstitial(activity: Activity, callback: () -> Unit) = app.storage.permission.loadInterstitial(activity, callback)

    /**
     * The callback runs only when access is already held or becomes granted. A denial shows the
     * tip dialog instead.
     */
    @JvmStatic
    fun checkAndRequestPermissions(activity: FragmentActivity, requestCode: Int, vararg permissions: String, callback: (() -> Unit)?) =
        app.storage.permission.checkAndRequestPermissions(activity, requestCode, *permissions, callback = callback)
}
