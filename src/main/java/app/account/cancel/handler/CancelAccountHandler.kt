package app.account.cancel.handler

import android.app.Activity
import android.content.Context
import android.widget.Toast
import app.ui.ActivityStack
import ui.dialog.CancelAccountDialog

/** The final account cancel: the app's stored data (settings, consent, history) is deleted and the app closes. */
class CancelAccountHandler(val activity: Activity) : CancelAccountDialog.ConfirmCallback {
    override fun onConfirm() {
        for (name in arrayOf("app_prefs", "app_config")) {
            activity.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply()
        }
        Toast.makeText(activity, "账号已注销", Toast.LENGTH_SHORT).show()
        ActivityStack.getInstance().logout()
    }
}
