package app.common.action

import app.helper.common.SafeClickHelper

object ActionCallbacks {
    /** A click action: [perform] runs on the bound view's click. */
    interface Action : SafeClickHelper.OnSafeClickListener {
        fun perform()

        override fun onSafeClick() = perform()
    }
}
