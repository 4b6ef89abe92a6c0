package app.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.qs.callshow.wowfun.R
import ui.dialog.BaseDialog

/** Asks before the cache is cleared; [callback] runs on confirm. */
class ClearCacheDialog(activity: Activity) : BaseDialog(activity) {

    var callback: OnConfirmListener? = null

    override fun getLayoutResId() = R.layout.dialog_cancle_account

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = "清除缓存"
        findViewById<TextView>(R.id.tv_content).text = "确定清除应用的缓存吗？"
        findViewById<TextView>(R.id.tv_sure).text = "清除"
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
