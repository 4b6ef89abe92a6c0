// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which is not served: asks Android for the
// permissions through the activity's result registry and hands the real outcome to the consumer.
package com.tbruyelle.rxpermissions2

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import io.reactivex.functions.Consumer

class RxPermissions(private val activity: FragmentActivity) {

    /** One request for all [permissions]; the consumer gets one [Permission], granted when all are. */
    fun КЗnqЖξOsㆇqs(vararg permissions: String): Request = Request(activity, arrayOf(*permissions))

    class Request internal constructor(private val activity: FragmentActivity, private val permissions: Array<String>) {
        fun sㅻee(consumer: Consumer<Permission>) {
            val key = "rxpermissions#" + System.nanoTime()
            lateinit var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>
            launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) { result ->
                launcher.unregister()
                val granted = permissions.all { result[it] == true }
                consumer.accept(Permission(granted))
            }
            launcher.launch(permissions)
        }
    }
}
