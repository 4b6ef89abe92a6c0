/*
 * Shows one call over the stored call-show video. initViews registers for EventBus events, shows
 * the number and wires answer and hang-up to a CallManager. loadData starts the location lookup,
 * plays the video and, for an incoming call only, loops the ring. The "pickUp" event stops the
 * ring and "hangUp" closes the screen. onDestroy undoes each of these in turn.
 */
package com.hgqj.tcbgpnmrt

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.media.CallManager
import app.media.getPhoneAddress
import cn.jzvd.Jzvd
import com.app.main.base.BaseActivity
import com.data.model.MessageEvent
import com.player.widget.VideoPlayer
import com.qs.callshow.wowfun.R
import com.telderix.videolist.CallService
import common.util.LogUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * The call screen CallService opens (extras `type`, `phone`): the stored call-show video with its
 * ring, the number and its location, answer and hang up; it closes on the `hangUp` event.
 */
class IJRFDSHSR : BaseActivity() {
    var phoneNumber: String? = null
    /**
     * Cancelled in onDestroy, so the location lookup launched in loadData ends with the screen.
     */
    private val scope = MainScope()
    /**
     * Set only for an incoming call whose ring file exists; "pickUp" stops it and onDestroy
     * releases it.
     */
    private var ring: MediaPlayer? = null

    override fun getLayoutId() = R.layout.activity_call_show

    override fun initViews(savedInstanceState: Bundle?) {
        // Without this registration the "pickUp" and "hangUp" events never reach onMessageEvent;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this)
        val callManager = CallManager(this)
        phoneNumber = intent.getStringExtra("phone")
        findViewById<TextView>(R.id.tv_call_phone).text = phoneNumber
        val answer = findViewById<View>(R.id.iv_answer)
        // An outgoing call has nothing to answer, so the button is hidden; "pickUp" hides it later
        // for incoming calls.
        if (!incoming()) answer.visibility = View.GONE
        answer.setOnClickListener { callManager.answer() }
        findViewById<View>(R.id.iv_hang_up).setOnClickListener { callManager.hangUp() }
    }

    override fun loadData() {
        scope.launch { getPhoneAddress() }
        val video = LogUtils.getString("CallPhoneVideo")
        // The player is set up only when the stored path is non-empty and the file is still on
        // disk; otherwise the video area stays idle.
        if (!video.isNullOrEmpty() && File(video).exists()) {
            findViewById<VideoPlayer>(R.id.video_player).apply {
                setUp(video, "")
                startVideo()
            }
        }
        val ringPath = LogUtils.getString("CallShowRing")
        // prepare() runs synchronously before start(); isLooping keeps the ring going until
        // "pickUp" or onDestroy.
        if (incoming() && !ringPath.isNullOrEmpty() && File(ringPath).exists()) {
            ring = MediaPlayer().apply {
                setDataSource(ringPath)
                isLooping = true
                prepare()
                start()
            }
        }
    }

    /**
     * A missing or other "type" extra compares unequal, so the call is treated as outgoing.
     */
    private fun incoming() = intent.getSerializableExtra("type") == CallService.CallType.CALL_IN

    /**
     * Delivered on the main thread, so the view changes and finish() here are made on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.message) {
            "pickUp" -> {
                ring?.stop()
                findViewById<View>(R.id.iv_answer).visibility = View.GONE
            }
            "hangUp" -> finish()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        scope.cancel()
        ring?.release()
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }
}
