package app.ui.dialog

/** Told when a dialog's step is done. */
interface DialogCallback {
    interface Listener {
        fun onDone()
    }
}
