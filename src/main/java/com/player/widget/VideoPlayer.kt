package com.player.widget

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JzvdStd

/** The feed's video player: JiaoZi's standard player (setUp, startVideo, posterImageView). */
class VideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JzvdStd(context, attrs)
