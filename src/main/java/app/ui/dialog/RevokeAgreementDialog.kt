package app.ui.dialog

import android.app.Activity
import ui.dialog.TextConfirmDialog

/** Asks before the user's consent to the agreements is revoked; the callback runs on confirm. */
class RevokeAgreementDialog(activity: Activity) :
    TextConfirmDialog(activity, "撤销协议", "撤销后将清除你的同意记录及本地数据，并退出应用", "撤销") {

    private var callback: OnConfirmListener? = null

    fun setCallback(callback: OnConfirmListener) {
        this.callback = callback
    }

    override fun onConfirm() {
        callback?.onConfirm()
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
