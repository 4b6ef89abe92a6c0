/*
 * Blue, underlined span for the user-agreement link. Tapping it starts WebActivity from the
 * dialog's context with a key, a title and type 1.
 */
package app.privacy.ui

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.web.browser.page.WebActivity
import common.util.LogUtils

internal class PelraTor(@JvmField val dialog: AgreementDialog) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The color is set after super, so it replaces the default link color.
        ds.color = Color.parseColor("#4485FF")
        ds.isUnderlineText = true
    }

    override fun onClick(widget: View) {
        val ctx = dialog.context
        if (LogUtils.getChannelName(ctx).contains("lm")) {

        }
        val intent = Intent()
        // This is a storage key, not an address. It matches the key fetchAgreementList saves
        // under.
        intent.putExtra("url", "user_agreement")
        intent.putExtra("title", "用户协议")
        intent.putExtra("type", 1)
        intent.setClass(ctx, WebActivity::class.java)
        ctx.startActivity(intent)
    }
}
