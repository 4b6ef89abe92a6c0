/*
 * Asks the user to confirm a delete. Cancel only dismisses, while delete first calls the
 * registered listener, if one is set, and then dismisses. A native ad is loaded into the dialog's
 * container when its views are set up.
 */
package app.bill.ui

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.storage.permission.loadNativeAd
import com.qs.callshow.wowfun.R
import ui.dialog.BaseDialog

class DeleteDialog(val activity: Activity) : BaseDialog(activity) {

    var deleteListener: OnDeleteListener? = null

    override fun initViews() {
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        cancel.setOnClickListener { dismiss() }
        val del = findViewById<TextView>(R.id.tv_delete)
        del.setOnClickListener {
            // Copying the mutable property to a local lets the null check hold for the call, even
            // if the property changes in between.
            val listener = deleteListener
            if (listener != null) listener.delete()
            dismiss()
        }
        loadNativeAd(activity, findViewById<FrameLayout>(R.id.fl_debill_container))
    }

    // Layout resource of this dialog
    override fun getLayoutResId(): Int = R.layout.dialog_delete_bill

    fun setOnDeleteListener(listener: OnDeleteListener) {
        deleteListener = listener
    }

    /**
     * Single-method interface, so a lambda can be passed to setOnDeleteListener.
     */
    fun interface OnDeleteListener {
        fun delete()
    }

    override fun getWidthRatio(): Float = 0.8f

    override fun enterAnimator(): AnimatorSet? = null

    override fun exitAnimator(): AnimatorSet? = null
}
