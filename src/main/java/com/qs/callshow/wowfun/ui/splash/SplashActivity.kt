/*
 * Launch screen that first sets where the agreement pages come from. It then either shows the
 * consent dialog or, if consent was stored earlier, plays a Lottie animation and opens
 * MainActivity three seconds later. Consent is kept as agreement_status in the app_config
 * preferences, so the dialog appears only until the user agrees once. The delayed navigation is
 * posted on a main-looper handler that is cleared in onDestroy.
 */
package com.qs.callshow.wowfun.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import app.privacy.ui.AgreementDialog
import app.privacy.ui.AgreementListFetcher
import app.util.prefs.PrefsStore
import com.airbnb.lottie.LottieAnimationView
import com.telderix.glide.AppContextHolder
import com.module.main.MainActivity
import com.app.main.base.BaseActivity
import com.qs.callshow.wowfun.R
import common.util.LogUtils
import app.network.api.ServiceFactory

class SplashActivity : BaseActivity() {

    private var flags = 0

    private val handler: Handler = Handler()

    /**
     * Finishing keeps the splash out of the back stack, and FLAG_ACTIVITY_CLEAR_TOP clears
     * activities above any existing MainActivity.
     */
    private val toMainRunnable = Runnable {
        startActivity(Intent(this@SplashActivity, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
        finish()
    }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending jump to MainActivity if the splash is destroyed during the
        // three-second wait.
        mainHandler.removeCallbacksAndMessages(null)
    }


    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming Back keeps the user from leaving the splash with that key.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun loadData() {

    }

    override fun initViews(savedInstanceState: Bundle?) {


        // Channels whose name contains this string get fixed agreement page addresses stored
        // locally. All others fetch the list from the server through AgreementListFetcher.
        if (LogUtils.getChannelName(this).contains("baidu")) {
            LogUtils.put(
                "privacy_agreement",
                "https://h5.sample.example/protocol-config/privacy.html"
            )
            LogUtils.put(
                "user_agreement",
                "https://h5.sample.example/protocol-config/user.html"
            )
            LogUtils.put(
                "sdk_list_agreement",
                "https://h5.sample.example/protocol-config/sdk_list.html"
            )
            LogUtils.put(
                "detailed_list_agreement",
                "https://h5.sample.example/protocol-config/detailed_list.html"
            )
        } else {
            LogUtils.enqueue(
                LogUtils.createCall(ServiceFactory.getService()),
                null,
                null,
                AgreementListFetcher()
            )
        }

        if (PrefsStore.getInstance(
                "app_config"
            ).prefs.getBoolean(
                "agreement_status", false
            )
        ) {
            startAnimation()
        } else {
            showAgreementDialog()
        }
    }

    private fun showAgreementDialog() {
        val agreementDialog = AgreementDialog(this).apply {
            listener = object : AgreementDialog.Listener {
                override fun onAgree() {
                    // Storing consent first means later launches skip straight to startAnimation,
                    // and initAfterAgreement runs only once consent is given.
                    PrefsStore.getInstance("app_config")
                        .prefs.edit().putBoolean("agreement_status", true).apply()
                    (AppContextHolder.getContext() as AppContextHolder).initAfterAgreement()
                    startAnimation()
                }

                override fun onDisagree() {
                    // Declining stores nothing, so the dialog shows again on the next launch.
                    finish()
                }
            }
            setOwnerActivity(this@SplashActivity)
        }
        agreementDialog.show()
    }

    @SuppressLint("CheckResult")
    private fun startAnimation() {
        findViewById<LottieAnimationView>(R.id.ll_ani).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.ll_ani).playAnimation()
        // MainActivity opens 3000 ms after the animation starts, whether or not the animation has
        // finished.
        mainHandler.postDelayed(toMainRunnable, 3000)
    }
}
