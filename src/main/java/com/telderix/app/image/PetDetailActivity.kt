/*
 * Shows one pet's details on a screen built from activity_pet_detail. initViews sets up the native
 * ad container, status-bar padding and back button, and shows the name passed in the "petName"
 * extra. loadData starts a coroutine on an IO-dispatcher scope that calls ClassDetailLoader with
 * this activity, and keeps its Job so onDestroy can cancel it. The companion's bindPet fills every
 * other field from a ResultPet.
 */
package com.telderix.app.image

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.qs.callshow.wowfun.R
import com.petdata.model.ResultPet
import com.app.main.base.BaseActivity

import imaging.glide.transform.rounded.PrivacyPolicySpan

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import app.pet.support.ClassDetailLoader
import app.storage.permission.loadNativeAd
import app.util.view.StatusBarHelper

import common.util.LogUtils

class PetDetailActivity : BaseActivity() {
    companion object {

        @JvmStatic
        fun bindPet(activity: PetDetailActivity, pet: ResultPet) {
            activity.findViewById<TextView>(R.id.tv_nation_life).text =
                "原产地：" + pet.nation + "    寿命：" + pet.life
            activity.findViewById<TextView>(R.id.tv_price).text = "价格：" + pet.price
            activity.findViewById<RoundedImageView>(R.id.iv_pet_img).setDefaultImageResource(R.mipmap.ic_pet_placeholder)
            activity.findViewById<RoundedImageView>(R.id.iv_pet_img)
                .setErrorImageResource(R.mipmap.ic_pet_placeholder)
            // The image is loaded at 80dp in pixels, rounded to nearest: on a density of 2.75,
            // 2.75 × 80 + 0.5 = 220.5, which truncates to 220.
            activity.findViewById<RoundedImageView>(R.id.iv_pet_img)
                .setTransformation(PrivacyPolicySpan(15, 0, PrivacyPolicySpan.CornerType.ALL))
            // 80dp converted to pixels
            activity.findViewById<RoundedImageView>(R.id.iv_pet_img)
                .loadImageSized(pet.pic, (Resources.getSystem().displayMetrics.density * 80f + 0.5f).toInt())
            // One try covers all eight ratings, so if the third assignment throws, the remaining
            // five keep their layout values and nothing is reported.
            try {
                activity.findViewById<RatingBar>(R.id.rating_sticky).rating = pet.sticky
                activity.findViewById<RatingBar>(R.id.rating_beauty).rating = pet.beauty
                activity.findViewById<RatingBar>(R.id.rating_shout).rating = pet.shout
                activity.findViewById<RatingBar>(R.id.rating_odour).rating = pet.odour
                activity.findViewById<RatingBar>(R.id.rating_friendly).rating = pet.friendly
                activity.findViewById<RatingBar>(R.id.rating_saliva).rating = pet.saliva
                activity.findViewById<RatingBar>(R.id.rating_lint).rating = pet.lint
                activity.findViewById<RatingBar>(R.id.rating_active).rating = pet.active
            } catch (e: Exception) {
            }
            activity.findViewById<TextView>(R.id.tv_message).text = pet.message.trim()
            activity.findViewById<TextView>(R.id.tv_feed).text = pet.feed.trim()
            // A null or empty relative hides the whole ly_relative row; otherwise the else branch
            // gets a non-null value it can trim.
            if (pet.relative.isNullOrEmpty())
                activity.findViewById<RelativeLayout>(R.id.ly_relative).visibility = View.GONE
            else
                activity.findViewById<TextView>(R.id.tv_relative).text = pet.relative.trim()
            activity.findViewById<TextView>(R.id.tv_pick).text = pet.pick.trim()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pet_detail
    }


    /**
     * Stays empty until initViews reads the intent extra.
     */
    var petName: String = ""

    override fun initViews(savedInstanceState: Bundle?) {
        LogUtils.put("ispet_na", true)
        loadNativeAd(
            this,
            findViewById<FrameLayout>(R.id.fy_pet_na)
        )
        val statusBar = findViewById<LinearLayout>(R.id.rl_top)
        StatusBarHelper.setStatusBarPadding(this, statusBar)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val intent = intent
        if (intent != null) {
            // A missing extra gives null, and Kotlin's null-safe toString turns that into the text
            // "null" shown after the label.
            petName = intent.getStringExtra("petName").toString()
        }
        findViewById<TextView>(R.id.tv_pet_name).text = "宠物名称：" + petName
    }

    /**
     * Held only so onDestroy can cancel the load; stays null if loadData never ran.
     */
    var job: Job? = null
    override fun loadData() {
        job = LogUtils.launch(LogUtils.scopeOf(Dispatchers.IO)) {
            ClassDetailLoader().loadClassDetail(this@PetDetailActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.let { LogUtils.cancel(it) }
    }

    override fun onPause() {
        super.onPause()
        // Sets the "isFirst" flag again on every pause, not just the first one.
        LogUtils.put("isFirst", true)
    }

}
