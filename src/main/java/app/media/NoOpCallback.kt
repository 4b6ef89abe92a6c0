/*
 * Dialog listener whose onDone does nothing, for dialogs needing no follow-up.
 */
package app.media

import app.ui.dialog.DialogCallback

/**
 * 空实现。
 */
internal class NoOpCallback : DialogCallback.Listener {
    override fun onDone() {}
}
