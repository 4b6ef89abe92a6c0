/*
 * Base dialog whose onCreate sets up the window and then calls initViews, so subclasses find their
 * views after the content exists. The window gets no title, the subclass layout, a transparent
 * background, a width of getWidthRatio times the screen width, and dimAmount. onStart plays the
 * optional enter animator on the decor view. dismiss plays the optional exit animator and closes
 * only when it ends.
 */
package ui.dialog

import android.animation.AnimatorListenerAdapter
import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window

/**
 * Base of the app's dialogs: the layout, the views' setup, the width as a fraction of the screen, the
 * dim behind it and optional show and dismiss animations.
 */
abstract class BaseDialog(val ownerContext: Context) : Dialog(ownerContext) {

    abstract fun getLayoutResId(): Int

    abstract fun initViews()

    open fun dimAmount(): Float = 0.5f

    open fun getWidthRatio(): Float = 0.8f

    open fun enterAnimator(): AnimatorSet? = null

    open fun exitAnimator(): AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature has to be requested before content is set, and setContentView below
        // sets it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            // On a screen 1080 px wide with the default 0.8, the width is 864 px.
            params.width = (context.resources.displayMetrics.widthPixels * getWidthRatio()).toInt()
            params.dimAmount = dimAmount()
            it.attributes = params
        }
        initViews()
    }

    override fun onStart() {
        super.onStart()
        enterAnimator()?.apply {
            setTarget(window?.decorView)
            start()
        }
    }

    override fun dismiss() {
        val animator = exitAnimator() ?: return super.dismiss()
        animator.setTarget(window?.decorView)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Calls Dialog.dismiss directly, because calling this class's dismiss would start
                // the exit animator again.
                super@BaseDialog.dismiss()
            }
        })
        animator.start()
    }
}
