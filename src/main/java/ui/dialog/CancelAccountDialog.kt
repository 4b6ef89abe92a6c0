/*
 * Shows an account-cancellation dialog whose title, confirm label and body text depend on mode,
 * and passes the fl_container frame to loadNativeAd. Confirming calls the optional callback and
 * then dismisses; cancelling only dismisses. The text is chosen inside initViews, so changing mode
 * afterwards affects only a later initViews run.
 */
package ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import app.storage.permission.loadNativeAd
import app.storage.permission.setSafeClickListener
import com.qs.callshow.wowfun.R

class CancelAccountDialog(val activity: Activity,var mode: Int) : BaseDialog(activity) {

    override fun getLayoutResId() = R.layout.dialog_cancle_account

    /**
     * Set this before the user taps confirm; if it is left null, confirming only closes the
     * dialog.
     */
    var callback : ConfirmCallback? = null

    override fun initViews() {
        val fl = findViewById<FrameLayout>(R.id.fl_container)
        loadNativeAd(activity,fl)
        // Only mode 1 gets the final-confirmation wording; every other value, including 0 or
        // negatives, falls to the else branch. Html.fromHtml renders the font tag so that part of
        // the body shows in red.
        if (mode == 1) {
            findViewById<TextView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        }else{
            findViewById<TextView>(R.id.tv_sure).text = "注销"
            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        findViewById<TextView>(R.id.tv_sure).setSafeClickListener {
            // The callback runs before dismiss, so the listener runs while the dialog is still
            // showing.
            callback?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setSafeClickListener {
            dismiss()
        }
    }

    override fun dimAmount(): Float {
        return 0.8f
    }

    override fun enterAnimator(): AnimatorSet? {
        return null
    }

    override fun exitAnimator(): AnimatorSet? {
        return null
    }

    interface ConfirmCallback{
        fun onConfirm()
    }

}
