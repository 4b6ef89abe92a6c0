/*
 * Checks the storage permissions through checkAndRequestPermissions with request code 1. It passes
 * a block that sets the outer fragment's actionType to "call" and then calls
 * handleSetCallPhoneClick on that fragment.
 */
package app.video.list

import app.common.action.ActionCallbacks
import app.storage.permission.REQUIRED_STORAGE_PERMISSIONS
import app.storage.permission.checkAndRequestPermissions
import app.video.list.feed.PermissionFragment

/**
 * 校验权限，通过后以 call 类型继续处理
 */
class CallPermissionAction(val owner: PermissionFragment.VideoAdapter) : ActionCallbacks.Action {

    override fun perform() {
        val activity = owner.outer.requireActivity()

        checkAndRequestPermissions(activity, 1, *REQUIRED_STORAGE_PERMISSIONS) {
            owner.outer.actionType = "call"
            PermissionFragment.handleSetCallPhoneClick(owner.outer)
        }
    }
}
