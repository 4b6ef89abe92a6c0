package lib.view.dialog.mode

import android.app.Activity
import ui.dialog.TextConfirmDialog

/** Asks to turn young mode on, or off when [isYoungMode]; [listener] runs on confirm. */
class YoungModeDialog(activity: Activity, val isYoungMode: Boolean) : TextConfirmDialog(
    activity, "青少年模式", "确定${action(isYoungMode)}青少年模式吗？", action(isYoungMode)
) {

    var listener: OnToggleListener? = null

    override fun onConfirm() {
        listener?.onClick()
    }

    interface OnToggleListener {
        fun onClick()
    }

    private companion object {
        fun action(isYoungMode: Boolean) = if (isYoungMode) "关闭" else "开启"
    }
}
