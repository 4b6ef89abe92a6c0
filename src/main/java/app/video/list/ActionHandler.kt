/*
 * Runs one action chosen by the fragment's actionType: the action's dialog or toast if its
 * permissions are already granted, otherwise a permission flow. As a Function0 it serves as a
 * no-argument callback, and each invoke rereads actionType and permission state.
 */
package app.video.list

import android.content.Intent
import android.provider.Settings
import app.storage.permission.REQUIRED_STORAGE_PERMISSIONS
import app.storage.permission.checkAndRequestPermissions
import app.storage.permission.hasPermissions
import app.ui.dialog.AgreementDialog
import app.video.list.feed.PermissionFragment
import app.video.list.feed.PermissionFragment.PermissionRequestListener
import com.telderix.videolist.PermissionSetupActivity
import common.util.LogUtils

class ActionHandler(
    private val videoListFragment: PermissionFragment
) : Function0<Unit> {

    override fun invoke() {
        // Any actionType other than these three strings does nothing.
        when (videoListFragment.actionType) {
            "download" -> {
                // With storage permissions held only a toast is shown; otherwise
                // PermissionRequestListener handles the request result.
                if (hasPermissions(*REQUIRED_STORAGE_PERMISSIONS)) {
                    LogUtils.showToast("下载成功")
                } else {
                    checkAndRequestPermissions(videoListFragment.requireActivity(),
                        1,
                        *REQUIRED_STORAGE_PERMISSIONS,
                        callback = PermissionRequestListener(videoListFragment))
                }
            }

            "ring" -> {
                // WRITE_SETTINGS cannot be granted through the runtime permission prompt, so an
                // AgreementDialog is shown instead, with WriteSettingsAction as its callback.
                if (Settings.System.canWrite(videoListFragment.requireActivity())) {
                    videoListFragment.showRingtoneDialog()
                } else {
                    AgreementDialog(videoListFragment.requireActivity(), 6).apply {
                        callback = WriteSettingsAction(videoListFragment)
                    }.show()
                }
            }

            "call" -> {
                // All four checks must pass, and && stops at the first one that fails. If any
                // permission is missing, PermissionSetupActivity opens instead of the dialog.
                if (LogUtils.hasCallPermission(videoListFragment.requireActivity()) &&
                    LogUtils.hasOverlayPermission(videoListFragment.requireActivity()) &&
                    LogUtils.hasPhonePermission(videoListFragment.requireActivity()) &&
                    LogUtils.hasNotificationPermission(videoListFragment.requireActivity())) {
                    videoListFragment.showSetCallShowDialog()
                } else {
                    videoListFragment.startActivity(Intent(videoListFragment.requireContext(), PermissionSetupActivity::class.java))
                }
            }
        }
    }
}
