package app.common.helper

import android.view.View
import app.storage.permission.setSafeClickListener

/** The click helper family in its object forms, over setSafeClickListener. */
object ClickHelper {
    fun interface Callback {
        fun onClick()
    }

    fun interface OnSafeClickListener {
        fun onSafeClick()
    }

    @JvmStatic
    fun setOnClick(view: View, callback: Callback) = view.setSafeClickListener { callback.onClick() }

    @JvmStatic
    fun setSafeClickListener(view: View, listener: OnSafeClickListener) = view.setSafeClickListener { listener.onSafeClick() }

    // Settings area; the bill detail screen calls click
    interface OnClickListener {
        fun onClick()
    }

    @JvmStatic
    fun setClickListener(view: View, listener: OnClickListener) = view.setSafeClickListener { listener.onClick() }

    @JvmStatic
    fun click(view: View, listener: OnClickListener) = setClickListener(view, listener)

    // Video feed area
    @JvmStatic
    fun setOnSafeClick(view: View, listener: OnSafeClickListener) = setSafeClickListener(view, listener)
}
