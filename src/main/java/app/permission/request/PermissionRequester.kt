package app.permission.request

import androidx.fragment.app.FragmentActivity
import async.base.callback.ResultCallback
import com.tbruyelle.rxpermissions2.RxPermissions

/** The outcome of a permission request: [success] when every permission was granted. */
class SplitResult(@JvmField val success: Boolean)

/** Asks for [request]'s permissions and hands the outcome to [then]'s callback. */
class PermissionRequester(private val activity: FragmentActivity) {
    private var permissions = emptyArray<String>()

    fun request(vararg permissions: String) = apply { this.permissions = arrayOf(*permissions) }

    fun then(callback: ResultCallback<SplitResult>) =
        RxPermissions(activity).КЗnqЖξOsㆇqs(*permissions).sㅻee { callback.onResult(SplitResult(it.granted)) }
}
