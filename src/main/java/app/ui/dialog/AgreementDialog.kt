package app.ui.dialog

import android.content.Context
import android.widget.TextView
import com.qs.callshow.wowfun.R
import ui.dialog.BaseDialog

/**
 * Explains why a permission is needed before the system asks for it; confirming runs
 * [callback]'s launch(), which asks the system.
 */
class AgreementDialog(context: Context, private val requestCode: Int) : BaseDialog(context) {

    var callback: PermissionCallback? = null

    override fun getLayoutResId() = R.layout.dialog_permission_request

    override fun initViews() {
        // request codes: 1 or 5 storage, 2 camera, 3 location, 4 SMS, 6 system settings
        findViewById<TextView>(R.id.tv_content).text = when (requestCode) {
            1, 5 -> "需要存储权限，用于下载和保存视频、铃声到手机"
            2 -> "需要相机权限，用于拍摄照片"
            3 -> "需要位置权限，用于获取所在城市"
            4 -> "需要短信权限，用于发送短信"
            6 -> "需要修改系统设置权限，用于把视频铃声设为手机铃声"
            else -> "需要相关权限，以便使用该功能"
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            callback?.launch()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    interface PermissionCallback {
        fun launch()
    }
}
