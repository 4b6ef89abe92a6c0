/*
 * Shows an untitled, full-width consent dialog with an app-named title and body text carrying two
 * tappable links. Each link opens a web page through its own ClickableSpan, and the cancel and
 * agree views share AgreementClickListener with codes 0 and 1. All view setup runs in onCreate, so
 * the views exist only after the dialog is first shown.
 */
package app.privacy.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.qs.callshow.wowfun.R
import com.textspan.util.SpanBuilder

class AgreementDialog(context: Context) : Dialog(context) {
    @JvmField
    var listener: Listener? = null

    /**
     * Host callback for the user's choice, held in the public listener field.
     */
    interface Listener {
        fun onAgree()
        fun onDisagree()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_privacy_agreement)
        setCanceledOnTouchOutside(false)
        // The transparent background replaces the default window frame, and the MATCH_PARENT width
        // stretches the dialog across the screen.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        Glide.with(context).load(R.mipmap.ic_agree).into(findViewById<ImageView>(R.id.tv_agree))
        val titleView = findViewById<TextView>(R.id.tv_title)
        titleView.text = StringBuilder("欢迎使用").append(context.getString(R.string.app_name)).toString()
        val agreementView = findViewById<TextView>(R.id.tv_agreement)
        agreementView!!.highlightColor = Color.TRANSPARENT
        // Agreement text with clickable privacy policy and user agreement links
        SpanBuilder(findViewById<TextView>(R.id.tv_agreement)).apply {
            applyLast()
            type = 0
            text = "我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读"
            applyLast()
            type = 0
            text = "《隐私政策》"
            color = Color.parseColor("#4485FF")
            setClickSpan(PrivacyPolicySpan(this@AgreementDialog))
            applyLast()
            type = 0
            text = "和"
            applyLast()
            type = 0
            text = "《用户服务协议》"
            color = Color.parseColor("#4485FF")
            setClickSpan(PelraTor(this@AgreementDialog))
            applyLast()
            type = 0
            text = "全部条款。点击\"同意\"视为您已同意上述协议的全部内容。"
            applyLast()
            textView?.text = builder
            isCreated = true
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(AgreementClickListener(0, this))
        findViewById<ImageView>(R.id.tv_agree).setOnClickListener(AgreementClickListener(1, this))
    }

    /**
     * Back finishes the owning activity, if one is set. Returning true for every key consumes all
     * key presses, so back never just closes the dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }
}
