/*
 * Reuses the account-cancel layout with new texts. mustUpdate does three things: it turns off
 * back-key and outside-touch cancelling, it hides 以后再说, and it keeps the dialog open after 立即更新,
 * so the user cannot get past it.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.qs.callshow.wowfun.R
import ui.dialog.BaseDialog

/** A newer version: its number and notes; 立即更新 opens the download address. A required update cannot be put off. */
class UpdateDialog(
    val activity: Activity,
    val versionId: String,
    val versionBody: String,
    val downloadUrl: String,
    val mustUpdate: Boolean
) : BaseDialog(activity) {

    override fun getLayoutResId() = R.layout.dialog_cancle_account

    override fun initViews() {
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<TextView>(R.id.tv_sure).text = "立即更新"
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // If no app handles ACTION_VIEW for this address, startActivity throws
            // ActivityNotFoundException.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // A required update leaves the dialog showing, so it is still there when the user
            // returns.
            if (!mustUpdate) dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).text = "以后再说"
        // GONE also frees the button's space in the layout.
        findViewById<TextView>(R.id.tv_cancel).visibility = if (mustUpdate) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
