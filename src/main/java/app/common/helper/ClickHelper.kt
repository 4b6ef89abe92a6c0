/*
 * Wraps three single-method callback types as safe-click listeners on a view through
 * setSafeClickListener; each wrapper just calls the callback's one method. Callback and
 * OnSafeClickListener are fun interfaces, so Kotlin callers can pass lambdas, while
 * OnClickListener is not.
 */
package app.common.helper

import android.view.View
import app.storage.permission.setSafeClickListener

/** Safe-click helpers that take callback objects, over setSafeClickListener. */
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

    interface OnClickListener {
        fun onClick()
    }

    @JvmStatic
    fun setClickListener(view: View, listener: OnClickListener) = view.setSafeClickListener { listener.onClick() }
}
