package app.helper.common

import android.view.View
import app.storage.permission.setSafeClickListener

/** Click binding through the app's click helper ([setSafeClickListener]). */
object SafeClickHelper {
    interface OnSafeClickListener {
        fun onSafeClick()
    }

    @JvmStatic
    fun setOnSafeClick(view: View, listener: OnSafeClickListener) = view.setSafeClickListener { listener.onSafeClick() }
}
