package app.helper.click

import android.view.View

object ClickHelper {
    /** A click action: [execute] runs on the view's click. */
    interface Callback : View.OnClickListener {
        fun execute()

        override fun onClick(v: View?) = execute()
    }
}
