/*
 * Supplies an AgreementDialog callback that, when launched, opens the system screen for all-files
 * access and starts it for a result under the given request code.
 */
package app.storage.permission

import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import app.ui.dialog.AgreementDialog

internal class ManageAllFilesRequest(val activity: FragmentActivity, val requestCode: Int) : AgreementDialog.PermissionCallback {
    override fun launch() {
        val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
        activity.startActivityForResult(intent, requestCode)
    }
}
