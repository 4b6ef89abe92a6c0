/*
 * Shows a fixed explanation screen for special additional deductions. The base class takes the
 * layout from getLayoutId, then initViews pads the top bar below the status bar, sets the title
 * and lets the back icon finish the activity.
 */
package com.lorvivan.cgyvjeifvc.csvohu.deduction

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qs.callshow.wowfun.R
import com.app.main.base.BaseActivity
import app.util.view.StatusBarHelper

/**
 * 专项附加扣除说明
 */
class DeductionDescActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_deduction_desc
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<RelativeLayout>(R.id.rl_top).also {
            StatusBarHelper.setStatusBarPadding(this, it)
        }
        findViewById<TextView>(R.id.tv_title).also { it.text = "专项附加扣除说明" }
        findViewById<ImageView>(R.id.iv_back).apply { setOnClickListener { finish() } }
    }

    /**
     * Nothing is loaded here because the layout already holds all the content.
     */
    override fun loadData() {

    }
}
