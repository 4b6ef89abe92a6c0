package app.common.util

import android.view.View
import app.storage.permission.setSafeClickListener

/** The click helper under the names the settings screens call; both go through setSafeClickListener. */
object ClickHelper {
    interface OnClickListener {
        fun onClick()
    }

    @JvmStatic
    fun setSafeClickListener(view: View, block: () -> Unit) = view.setSafeClickListener { block() }

    @JvmStatic
    fun setClickListener(view: View, listener: OnClickListener) = view.setSafeClickListener { listener.onClick() }
}
