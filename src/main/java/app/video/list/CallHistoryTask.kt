/*
 * Click callback that checks the storage permissions with request code 1. When the permission
 * helper runs its block, it marks the host fragment's action as "call" and calls its
 * set-call-phone handler.
 */
package app.video.list

import app.helper.click.ClickHelper
import app.storage.permission.REQUIRED_STORAGE_PERMISSIONS
import app.storage.permission.checkAndRequestPermissions
import app.video.list.feed.PermissionFragment

class CallHistoryTask(
    @JvmField val host: PermissionFragment.VideoAdapter
) : ClickHelper.Callback {

    override fun execute() {
        val activity = host.fragment.requireActivity()
        checkAndRequestPermissions(activity, 1, *REQUIRED_STORAGE_PERMISSIONS) {
            val fragment = host.fragment
            fragment.actionType = "call"
            fragment.handleSetCallPhoneClick()
        }
    }

}
