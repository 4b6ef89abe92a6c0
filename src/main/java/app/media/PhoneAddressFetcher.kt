/*
 * Fetches location data for the screen's phoneNumber and writes province, city and sp into
 * tv_call_loc.
 */
package app.media

import android.widget.TextView
import app.network.api.ServiceFactory
import com.hgqj.tcbgpnmrt.IJRFDSHSR
import com.qs.callshow.wowfun.R

suspend fun IJRFDSHSR.getPhoneAddress() {
    // A null phoneNumber, a failed request or null data all leave the label unchanged.
    try {
        val param = HashMap<String, Any>()
        param["number"] = phoneNumber!!
        val service = ServiceFactory(5).create()
        val response = service.getPhoneLocation(param)
        val data = response.data
        if (data != null) {
            findViewById<TextView>(R.id.tv_call_loc).text = "${data.province}${data.city} ${data.sp}"
        }
    } catch (_: Exception) {
    }
}
