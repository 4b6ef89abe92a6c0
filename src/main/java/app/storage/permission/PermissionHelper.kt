package app.storage.permission

import androidx.fragment.app.FragmentActivity

/** The permission calls of this file in object form. */
object PermissionHelper {
    @JvmField
    val PERMISSIONS = REQUIRED_STORAGE_PERMISSIONS

    @JvmStatic
    fun request(activity: FragmentActivity, requestCode: Int, vararg permissions: String, callback: (() -> Unit)?) =
        checkAndRequestPermissions(activity, requestCode, *permissions, callback = callback)
}
