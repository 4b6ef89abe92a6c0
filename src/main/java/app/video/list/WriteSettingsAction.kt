/*
 * Opens the system screen where the user can grant this app permission to modify system settings,
 * once they confirm the permission prompt.
 */
package app.video.list

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.common.base.permission.PermissionCallback
import app.video.list.feed.PermissionFragment

/**
 * 请求WRITE_SETTINGS权限的回调
 */
class WriteSettingsAction(private val fragment: PermissionFragment) : PermissionCallback {
    override fun onConfirm() {
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        // The package: URI points the settings screen at this app.
        intent.data = Uri.parse("package:" + fragment.requireActivity().packageName)
        // The fragment's REQUEST_WRITE_SETTINGS code routes the result back to that fragment.
        fragment.startActivityForResult(intent, fragment.REQUEST_WRITE_SETTINGS)
    }
}
