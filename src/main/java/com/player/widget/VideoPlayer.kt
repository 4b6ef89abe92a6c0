package com.player.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import cn.jzvd.JzvdStd

/** The feed's video player: JiaoZi's standard player (setUp, startVideo, posterImageView). */
class VideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JzvdStd(context, attrs) {
    // The poster under its other name, and the volume kept for every player.
    val thumbImageView: ImageView get() = posterImageView

    override fun onStatePlaying() {
        super.onStatePlaying()
        mediaInterface?.setVolume(volume, volume)
    }

    companion object {
        private var volume = 1f

        /** 0 mutes, 1 restores the sound; the playing video and those started later follow it. */
        @JvmStatic
        fun setVolume(value: Int) {
            volume = value.toFloat()
            CURRENT_JZVD?.mediaInterface?.setVolume(volume, volume)
        }
    }
}
