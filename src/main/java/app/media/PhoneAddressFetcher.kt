package app.media

import android.widget.TextView
import app.network.api.ServiceFactory
import com.hgqj.tcbgpnmrt.IJRFDSHSR as CallLocationActivity
import com.qs.callshow.wowfun.R

/**
 * Any exception, including one from a null phoneNumber, is swallowed and leaves the label
 * unchanged.
 */
suspend fun CallLocationActivity.getPhoneAddress() {
    try {
        val param = HashMap<String, Any>()
        param["number"] = phoneNumber!!
        val service = ServiceFactory(5).create()
        val wallpaperResponse = service.post(param)
        val data = wallpaperResponse.data
        if (data != null) {
            findViewById<TextView>(R.id.tv_call_loc).text = "${data.province}${data.city} ${data.sp}"
        }
    } catch (_: Exception) {
    }
}
