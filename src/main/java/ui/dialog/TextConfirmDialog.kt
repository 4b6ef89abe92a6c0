package ui.dialog

import android.app.Activity
import android.widget.TextView
import com.qs.callshow.wowfun.R

/** A confirm dialog on the shared confirm layout with the given texts; [onConfirm] runs before it closes. */
abstract class TextConfirmDialog(
    activity: Activity,
    private val title: String,
    private val content: String,
    private val sure: String
) : BaseDialog(activity) {

    abstract fun onConfirm()

    override fun getLayoutResId() = R.layout.dialog_cancle_account

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_sure).text = sure
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
