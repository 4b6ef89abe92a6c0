/*
 * RingtoneDialog confirm listener whose confirm action has no effect.
 */
package app.media

import app.ui.dialog.RingtoneDialog

class RingtoneCallback : RingtoneDialog.OnConfirmListener {
    override fun onConfirm() {
        // Intentionally does nothing.
    }
}
