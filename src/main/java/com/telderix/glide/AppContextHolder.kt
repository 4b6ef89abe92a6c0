package com.telderix.glide

import android.app.Application
import android.content.Context
import com.umeng.analytics.MobclickAgent

class AppContextHolder : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(app.ui.ActivityStack.getInstance())
    }

    fun context(): Context = this

    /** What waits for the user's consent: the analytics start. */
    fun initAfterAgreement() {
        MobclickAgent.init(this)
    }

    companion object {
        lateinit var instance: AppContextHolder

        @JvmStatic
        fun getContext(): Context = instance
    }
}
