package app.ui.main.home

import app.storage.permission.PermissionHelper
import app.dialog.confirm.CallShowDialog as ConfirmDialog
import app.video.list.feed.PermissionFragment as HomeFragment

import com.umeng.analytics.MobclickAgent

class CalendarPanel(
    val handler: HomeFragment.VideoAdapter
) : ConfirmDialog.OnConfirmListener {

    override fun onConfirm() {
        val activity = handler.fragment.requireActivity()

        // Everything below runs only when PermissionHelper invokes the callback, under request
        // code 1.
        PermissionHelper.request(activity, 1, *PermissionHelper.PERMISSIONS) {
            MobclickAgent.onEvent(handler.fragment.requireContext(), "szldx")
            val fragment = handler.fragment
            // actionType is set before handleSetCallPhoneClick runs.
            fragment.actionType = "call"
            HomeFragment.handleSetCallPhoneClick(fragment)
        }
    }
}
