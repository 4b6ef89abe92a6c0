/*
 * Sets Glide's app-wide default request options when Glide starts: low-RAM devices decode to
 * RGB_565 and others to ARGB_8888, hardware bitmaps are disallowed, and manifest module parsing is
 * off.
 */
package com.telderix.glide

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class GlideConfigModule : AppGlideModule() {

    /**
     * format and disallowHardwareConfig change this same options object, so their ignored return
     * values are intended.
     */
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val options = RequestOptions()
        /**
         * 判断当前设备是否是低运行内存的设备，如果是则采用内存更低的策略
         */
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        options.format(if (manager.isLowRamDevice) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888)
        options.disallowHardwareConfig()
        builder.setDefaultRequestOptions(options)
    }


    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

}
