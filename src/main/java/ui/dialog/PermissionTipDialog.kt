/*
 * Tells the user that a permission is unavailable and offers a button that opens this app's system
 * details settings page, where it can be granted. The constructor stores the context and
 * permissionType. initViews then passes fl_container to loadNativeAd, picks title and body text by
 * permissionType, and wires both buttons. Each button ends by dismissing the dialog.
 */
package ui.dialog

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.FrameLayout
import android.widget.TextView
import app.storage.permission.loadNativeAd
import com.qs.callshow.wowfun.R

class PermissionTipDialog(context: Context, permissionType: Int) : BaseDialog(context) {

    /**
     * Assigned in init from the constructor argument, so it is non-null by the time initViews
     * runs; it is read only for the app name.
     */
    private var context: Context? = null
    /**
     * The default 1 is overwritten in init by the constructor argument.
     */
    private var permissionType = 1

    override fun getLayoutResId(): Int {
        return R.layout.dialog_permission_tip
    }

    init {
        this.context = context
        this.permissionType = permissionType
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        val fl = findViewById<FrameLayout>(R.id.fl_container)
        // ownerContext must be an Activity, or this cast throws ClassCastException when the views
        // are set up.
        loadNativeAd(ownerContext as Activity,fl)
        // permission types: 1 or 5 storage, 2 camera, 3 location, 4 SMS
        if (permissionType == 1 || permissionType == 5) {
            val tv_title = findViewById<TextView>(R.id.permission_tip_wm_title)
            tv_title.text = "无法使用存储权限"
            val tv_content = findViewById<TextView>(R.id.permission_tip_wm_content)
            // The app name is inserted into the settings path so the steps point to this app's own
            // entry.
            tv_content.text = "在【设置】>【应用程序】>【"+context?.resources?.getString(R.string.app_name) + "】>【权限】>【存储】中启用照片存储权限"
        } else if (permissionType == 2) {
            val tv_title = findViewById<TextView>(R.id.permission_tip_wm_title)
            tv_title.text = "无法使用相机"
            val tv_content = findViewById<TextView>(R.id.permission_tip_wm_content)
            tv_content.text = "在【设置】>【应用程序】>【"+context?.resources?.getString(R.string.app_name) + "】>【权限】>【相机】中启用照相机"
        } else if (permissionType == 3) {
            val tv_title = findViewById<TextView>(R.id.permission_tip_wm_title)
            tv_title.text = "无法使用位置权限"
            val tv_content = findViewById<TextView>(R.id.permission_tip_wm_content)
            tv_content.text = "在【设置】>【应用程序】>【"+context?.resources?.getString(R.string.app_name) + "】>【权限】>【位置】中启用位置权限"
        } else if (permissionType == 4) {
            val tv_title = findViewById<TextView>(R.id.permission_tip_wm_title)
            tv_title.text = "无法使用发短信权限"
            val tv_content = findViewById<TextView>(R.id.permission_tip_wm_content)
            tv_content.text = "在【设置】>【应用程序】>【"+context?.resources?.getString(R.string.app_name) + "】>【权限】>【信息】> 启用发送短信"
        }
        // Despite its id, this button opens the application-details screen for this package
        // through a package URI built with Uri.fromParts, then closes the dialog.
        val btn_cancle = findViewById<TextView>(R.id.bt_cancle)
        btn_cancle.setOnClickListener { view ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", getContext().packageName, null)
            getContext().startActivity(intent)
            dismiss()
        }
        val bt_quit = findViewById<TextView>(R.id.bt_quit)
        // Only closes the dialog; it opens nothing and changes no permission state.
        bt_quit.setOnClickListener { view -> dismiss() }
    }

    override fun enterAnimator(): AnimatorSet? {
        return null
    }

    override fun exitAnimator(): AnimatorSet? {
        return null
    }

    override fun dimAmount(): Float {
        return 0.8f
    }


}
