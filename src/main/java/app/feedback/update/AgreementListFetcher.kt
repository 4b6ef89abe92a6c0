package app.feedback.update

import android.app.Activity
import app.storage.permission.loadInterstitial

/** The gate before a screen opens from settings: the interstitial ad, then [block]. */
object AgreementListFetcher {
    @JvmStatic
    fun showInterstitial(activity: Activity, block: () -> Unit) = loadInterstitial(activity, block)
}
