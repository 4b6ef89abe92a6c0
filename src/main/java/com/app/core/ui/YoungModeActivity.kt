/*
 * Lets the user turn the stored "youngMode" flag on or off through a confirmation dialog. The
 * button label is set from the stored flag when the screen opens. Each confirmed toggle updates
 * the label, the in-memory flag and the stored preference together, so all three stay in step.
 */
package com.app.core.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.main.base.BaseActivity
import com.qs.callshow.wowfun.R
import app.common.helper.ClickHelper
import app.util.prefs.PrefsStore
import app.util.view.StatusBarHelper
import lib.view.dialog.mode.YoungModeDialog

class YoungModeActivity : BaseActivity() {

    /**
     * Mirrors the "youngMode" preference. It is false until initViews reads the stored value.
     */
    var isYoungMode = false

    override fun getLayoutId(): Int = R.layout.activity_young_mode

    override fun initViews(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.setStatusBarPadding(this, rlTop)
        StatusBarHelper.setLightStatusBar(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        isYoungMode = PrefsStore.getInstance().prefs.getBoolean("youngMode",false)

        if (isYoungMode){
            findViewById<TextView>(R.id.tv_btn).text = "关闭"
        }else{
            findViewById<TextView>(R.id.tv_btn).text = "开启"
        }


        ClickHelper.setClickListener(findViewById<TextView>(R.id.tv_btn), object : ClickHelper.OnClickListener {
            override fun onClick() {
                // Passes the flag's value at tap time, so the dialog sees any earlier toggles made
                // on this screen.
                val dialog = YoungModeDialog(this@YoungModeActivity,isYoungMode)
                // confirmed in the dialog: flip the mode and persist it
                dialog.listener = object : YoungModeDialog.OnToggleListener{
                    override fun onClick() {
                        // The label is chosen from the value before the flip. For example, false
                        // sets "关闭", and then the flag becomes true.
                        if (!isYoungMode){
                            findViewById<TextView>(R.id.tv_btn).text = "关闭"
                        }else{
                            findViewById<TextView>(R.id.tv_btn).text = "开启"
                        }

                        isYoungMode = !isYoungMode

                        // Uses apply(), which writes in the background without blocking the click
                        // handler.
                        PrefsStore.getInstance().prefs.edit().putBoolean("youngMode",isYoungMode).apply()
                    }

                }

                dialog.show()
            }
        })

    }


    /**
     * Nothing to load here; initViews reads all the state.
     */
    override fun loadData() {
    }

}
