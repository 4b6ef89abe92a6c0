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

val REQUIRED_STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * Checked against the application context, so no activity is needed; true only when every
 * permission is granted, and true for an empty list.
 */
internal fun hasPermissions(vararg permissions: String): Boolean {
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

/**
 * Runs callback at once, on the calling thread, before returning.
 */
fun Activity.loadInterstitial(callback: () -> Unit) {
    callback()
}

fun View.resolveColor(colorRes: Int): Int {
    return ContextCompat.getColor(context, colorRes)
}

fun Activity.loadNativeAd(viewGroup: ViewGroup) {

}

fun FragmentActivity.checkAndRequestPermissions(
    requestCode: Int,
    permissions: Array<String>,
    callback: (() -> Unit)?
) {
    // Only request code 1 gets the Android 11+ all-files branch; every other code uses runtime
    // permissions alone.
    if (requestCode == 1) {
        // On Android 11+ storage access goes through the all-files access settings screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
                callback?.invoke()
            } else {
                // Fixed codes here: the dialog gets 1 and the settings result returns under 1001,
                // whatever requestCode was passed.
                val dialog = AgreementDialog(this, 1);
                dialog.callback =
                    ManageAllFilesRequest(this, 1001)
                dialog.show()
            }
        } else if (hasPermissions(*permissions)) {
            callback!!.invoke()
        } else {
            val dialog = AgreementDialog(this, requestCode)
            // The system prompt appears only after the agreement dialog calls launch(), not
            // immediately.
            dialog.callback = object : AgreementDialog.PermissionCallback {
                override fun launch() {
                    val permissionResult = RxPermissions(this@checkAndRequestPermissions)
                        .КЗnqЖξOsㆇqs(*permissions)
                    permissionResult.sㅻee(object : Consumer<Permission> {
                        override fun accept(result: Permission) {
                            if (result.granted) {
                                callback?.invoke()
                            } else {
                                // On denial the tip dialog shows with the same requestCode and
                                // callback does not run.
                                PermissionTipDialog(this@checkAndRequestPermissions, requestCode).show()
                            }
                        }
                    })
                }
            }
            dialog.show()
        }
    } else if (hasPermissions(*permissions)) {
        callback!!.invoke()
    } else {
        val dialog = AgreementDialog(this, requestCode)
        dialog.callback = object : AgreementDialog.PermissionCallback {
            override fun launch() {
                val permissionResult = RxPermissions(this@checkAndRequestPermissions)
                    .КЗnqЖξOsㆇqs(*permissions)
                permissionResult.sㅻee(object : Consumer<Permission> {
                    override fun accept(result: Permission) {
                        if (result.granted) {
                            callback?.invoke()
                        } else {
                            PermissionTipDialog(this@checkAndRequestPermissions, requestCode).show()
                        }
                    }
                })
            }
        }
        dialog.show()
    }
}

fun Activity.loadFullAd(callback: () -> Unit) {
    callback()
}

/**
 * The clicked view reaches block typed as T, so callers need no cast.
 */
fun <T : View> T.setSafeClickListener(block: (T) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            block(v as T)
        }
    })
}
