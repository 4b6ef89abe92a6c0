package core.util.common

import android.view.View
import app.storage.permission.setSafeClickListener
import app.widget.view.ActionView

/** Binds a click action to a view through the app's click helper. */
class ClickBinder {
    fun bind(view: View, listener: ActionView.ViewListener) = view.setSafeClickListener { listener.onClick() }

    companion object {
        @JvmStatic
        val instance = ClickBinder()
    }
}
