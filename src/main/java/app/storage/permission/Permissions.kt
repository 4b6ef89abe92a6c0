/*
 * Gates actions on runtime permissions. checkAndRequestPermissions runs the callback at once when
 * access is already held. Otherwise it shows AgreementDialog, whose callback either opens the
 * all-files settings screen or asks through RxPermissions, falling back to PermissionTipDialog on
 * denial. hasPermissions decides what counts as already held, treating storage permissions on
 * Android 11+ as the all-files access state. Request code 1 marks the storage flow that
 * showPermissionDialog uses; the file also holds small view helpers.
 */
package app.storage.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.ui.dialog.AgreementDialog
import ui.dialog.PermissionTipDialog
import com.telderix.glide.AppContextHolder
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

/**
 * The set that hasPermissions treats as storage permissions, and the permissions
 * showPermissionDialog asks for.
 */
val REQUIRED_STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * Checked against the application context, so no activity is needed; true only when every
 * permission is granted, and true for an empty list. On Android 11+ the storage permissions are
 * the all-files access that checkAndRequestPermissions asks for.
 */
internal fun hasPermissions(vararg permissions: String): Boolean {
    // Any storage permission in the list makes the all-files state the whole answer, so
    // hasPermissions(CAMERA, READ_EXTERNAL_STORAGE) on API 30 never checks the camera.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.any { it in REQUIRED_STORAGE_PERMISSIONS }) {
        return Environment.isExternalStorageManager()
    }
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(
                AppContextHolder.instance.context(),
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
    }

    return true
}

fun loadInterstitial(context: Activity, callback: () -> Unit) {
    callback()
}

fun View.resolveColor(colorRes: Int): Int {
    return ContextCompat.getColor(context, colorRes)
}

fun loadNativeAd(context: Activity, adContainer: ViewGroup) {

}

fun checkAndRequestPermissions(
    activity: FragmentActivity,
    requestCode: Int,
    vararg permissions: String,
    callback: (() -> Unit)?
) {
    // Request code 1 selects the storage flow; every other code goes straight to the plain check
    // further down.
    if (requestCode == 1) {
        // On Android 11+ storage access goes through the all-files access settings screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
                callback?.invoke()
            } else {
                // The dialog gets code 1 and the settings screen is started under 1001, whatever
                // requestCode was passed in.
                val dialog = AgreementDialog(activity, 1);
                dialog.callback =
                    ManageAllFilesRequest(activity, 1001)
                dialog.show()
            }
        } else if (hasPermissions(*permissions)) {
            callback?.invoke()
        } else {
            // Below Android 11 the storage flow asks through the agreement dialog and
            // RxPermissions, the same way as other codes.
            val dialog = AgreementDialog(activity, requestCode)
            dialog.callback = object : AgreementDialog.PermissionCallback {
                override fun launch() {
                    val permissionResult = RxPermissions(activity)
                        .КЗnqЖξOsㆇqs(*permissions)
                    permissionResult.sㅻee(object : Consumer<Permission> {
                        override fun accept(result: Permission) {
                            if (result.granted) {
                                callback?.invoke()
                            } else {
                                // On denial the callback is not run; a tip dialog is shown with
                                // the same request code instead.
                                PermissionTipDialog(activity, requestCode).show()
                            }
                        }
                    })
                }
            }
            dialog.show()
        }
    } else if (hasPermissions(*permissions)) {
        callback?.invoke()
    } else {
        val dialog = AgreementDialog(activity, requestCode)
        dialog.callback = object : AgreementDialog.PermissionCallback {
            override fun launch() {
                val permissionResult = RxPermissions(activity)
                    .КЗnqЖξOsㆇqs(*permissions)
                permissionResult.sㅻee(object : Consumer<Permission> {
                    override fun accept(result: Permission) {
                        if (result.granted) {
                            callback?.invoke()
                        } else {
                            PermissionTipDialog(activity, requestCode).show()
                        }
                    }
                })
            }
        }
        dialog.show()
    }
}

/**
 * The storage explanation, then the system's prompt; listener runs once storage is granted.
 */
fun showPermissionDialog(activity: FragmentActivity, listener: () -> Unit) =
    checkAndRequestPermissions(activity, 1, *REQUIRED_STORAGE_PERMISSIONS, callback = listener)

fun loadFullAd(context: Activity, executor: () -> Unit) {
    executor()
}

/**
 * Each click passes the clicked view, cast back to the receiver's type, to block.
 */
fun <T : View> T.setSafeClickListener(block: (T) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            block(v as T)
        }
    })
}
