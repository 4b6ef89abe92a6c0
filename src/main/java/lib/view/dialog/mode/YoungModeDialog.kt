package lib.view.dialog.mode

import android.app.Activity
import android.widget.TextView
import com.qs.callshow.wowfun.R
import ui.dialog.BaseDialog

/** Asks to turn young mode on, or off when [isYoungMode]; [listener] runs on confirm. */
class YoungModeDialog(activity: Activity, val isYoungMode: Boolean) : BaseDialog(activity) {

    var listener: OnToggleListener? = null

    override fun getLayoutResId() = R.layout.dialog_cancle_account

    override fun initViews() {
        val action = if (isYoungMode) "关闭" else "开启"
        findViewById<TextView>(R.id.tv_title).text = "青少年模式"
        findViewById<TextView>(R.id.tv_content).text = "确定${action}青少年模式吗？"
        findViewById<TextView>(R.id.tv_sure).text = action
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            listener?.onClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    interface OnToggleListener {
        fun onClick()
    }
}
