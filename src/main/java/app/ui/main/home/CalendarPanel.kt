/*
 * Confirming the dialog requests permissions and, once they are granted, logs an analytics event
 * and starts the call-show setup on the adapter's fragment.
 */
package app.ui.main.home

import app.storage.permission.PermissionHelper
import app.dialog.confirm.CallShowDialog
import app.video.list.feed.PermissionFragment

import com.umeng.analytics.MobclickAgent

class CalendarPanel(
    val adapter: PermissionFragment.VideoAdapter
) : CallShowDialog.OnConfirmListener {

    override fun onConfirm() {
        val activity = adapter.fragment.requireActivity()

        // The block runs only after the request completes; actionType must be set before the
        // handler runs.
        PermissionHelper.request(activity, 1, *PermissionHelper.PERMISSIONS) {
            MobclickAgent.onEvent(adapter.fragment.requireContext(), "szldx")
            val fragment = adapter.fragment
            fragment.actionType = "call"
            PermissionFragment.handleSetCallPhoneClick(fragment)
        }
    }
}
