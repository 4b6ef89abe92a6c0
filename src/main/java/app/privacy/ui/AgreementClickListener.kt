package app.privacy.ui

import android.view.View

/** The consent dialog's buttons: 0 declines, 1 agrees; either closes the dialog first. */
internal class AgreementClickListener(private val which: Int, private val dialog: AgreementDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        if (which == 1) dialog.listener?.onAgree() else dialog.listener?.onDisagree()
    }
}
