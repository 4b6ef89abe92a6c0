package app.common.base.permission

import app.ui.dialog.AgreementDialog

/** The explanation dialog's confirm: [onConfirm] runs where the dialog launches the request. */
interface PermissionCallback : AgreementDialog.PermissionCallback {
    fun onConfirm()

    override fun launch() = onConfirm()
}
