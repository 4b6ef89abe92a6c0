package app.bill.ui

import android.app.Activity

/** A screen that starts the next screen of the bill book for a result. */
interface ListenerHost {
    val host: Activity
}
