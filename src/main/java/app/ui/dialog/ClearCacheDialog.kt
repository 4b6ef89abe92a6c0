package app.ui.dialog

import android.app.Activity
import ui.dialog.TextConfirmDialog

/** Asks before the cache is cleared; [callback] runs on confirm. */
class ClearCacheDialog(activity: Activity) : TextConfirmDialog(activity, "清除缓存", "确定清除应用的缓存吗？", "清除") {

    var callback: OnConfirmListener? = null

    override fun onConfirm() {
        callback?.onConfirm()
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
