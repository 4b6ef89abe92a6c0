package com.web.browser.page

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.app.main.base.BaseActivity
import com.qs.callshow.wowfun.R
import common.util.LogUtils

/** Shows a stored page: the extra "url" names the key its address is stored under. */
class WebActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun loadData() {
        val url = LogUtils.getString(intent.getStringExtra("url").orEmpty())
        if (!url.isNullOrEmpty()) findViewById<WebView>(R.id.web_view).loadUrl(url)
    }
}
