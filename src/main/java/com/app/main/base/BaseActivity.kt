/*
 * Base screen whose onCreate sets the app theme, inflates the subclass layout, forces portrait,
 * gives the system bars dark status icons and a fixed navigation-bar color, then runs initPage:
 * initViews before loadData.
 */
package com.app.main.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.qs.callshow.wowfun.R

abstract class BaseActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place when the window and views are built.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception){}
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.navigation_bar)
            .init()
        initPage(savedInstanceState)
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    open fun initPage(savedInstanceState: Bundle?) {
        initViews(savedInstanceState)
        loadData()
    }

    abstract fun getLayoutId(): Int
    abstract fun initViews(savedInstanceState: Bundle?)
    abstract fun loadData()
}
