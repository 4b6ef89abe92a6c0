package app.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.qs.callshow.wowfun.R
import ui.dialog.BaseDialog

/** Asks before the user's consent to the agreements is revoked; the callback runs on confirm. */
class RevokeAgreementDialog(activity: Activity) : BaseDialog(activity) {

    private var callback: OnConfirmListener? = null

    fun setCallback(callback: OnConfirmListener) {
        this.callback = callback
    }

    override fun getLayoutResId() = R.layout.dialog_cancle_account

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = "撤销协议"
        findViewById<TextView>(R.id.tv_content).text = "撤销后将清除你的同意记录及本地数据，并退出应用"
        findViewById<TextView>(R.id.tv_sure).text = "撤销"
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            callback?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
