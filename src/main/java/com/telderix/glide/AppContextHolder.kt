package com.telderix.glide

import android.app.Application
import android.content.Context

class AppContextHolder : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(app.ui.ActivityStack.onTimeSelect())
    }

    fun context(): Context = this

    companion object {
        lateinit var instance: AppContextHolder

        @JvmStatic
        fun getContext(): Context = instance
    }
}
