/*
 * A confirm dialog on the permission-request layout whose texts depend on mode. Mode 0 asks to set
 * the video as the call show, and any other value shows the failure notice. Confirming dismisses
 * the dialog first and then calls listener, which may be null.
 */
package app.dialog.confirm

import android.content.Context
import android.view.View
import android.widget.TextView
import com.qs.callshow.wowfun.R
import ui.dialog.BaseDialog

/** Mode 0 asks to set the video as the call show; mode 1 tells that setting it failed. */
class CallShowDialog(context: Context, private val mode: Int) : BaseDialog(context) {

    var listener: OnConfirmListener? = null

    override fun getLayoutResId() = R.layout.dialog_permission_request

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = if (mode == 0) "设为来电秀" else "设置失败"
        findViewById<TextView>(R.id.tv_content).text =
            if (mode == 0) "确定将该视频设为来电秀吗？" else "未获得所需权限，来电秀设置失败"
        val sure = findViewById<TextView>(R.id.tv_sure)
        sure.text = "确定"
        sure.setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        // Outside mode 0 the cancel button is hidden, leaving confirm as the only button.
        if (mode == 0) cancel.setOnClickListener { dismiss() } else cancel.visibility = View.GONE
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
