/*
 * Reports whether this app's package is the current default dialer; returns false when no default
 * dialer is set.
 */
package app.media

import android.content.Context
import android.telecom.TelecomManager

object TelecomUtils {
    fun isDefaultDialer(context: Context): Boolean {
        val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        return telecomManager.getDefaultDialerPackage() != null &&
                telecomManager.getDefaultDialerPackage() == context.getPackageName()
    }
}
