package app.common.action

import app.common.helper.ClickHelper

object ActionCallbacks {
    /** A click action: [perform] runs on the bound view's click. */
    interface Action : ClickHelper.OnSafeClickListener {
        fun perform()

        override fun onSafeClick() = perform()
    }
}
