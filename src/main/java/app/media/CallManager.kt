/*
 * Answers or ends the call held in the shared currentCall and posts a MessageEvent, "pickUp" or
 * "hangUp", on the default EventBus. currentCall must be set elsewhere first; while it is null,
 * both methods only log.
 */
package app.media

import android.content.Context
import android.media.AudioManager
import android.telecom.Call
import android.util.Log
import com.data.model.MessageEvent
import org.greenrobot.eventbus.EventBus

class CallManager(context: Context) {
    @JvmField
    var audioManager: AudioManager? = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun answer() {
        Log.e("call show", "IJRFDSHVN answer")

        val call = currentCall
        if (call != null) {
            //接听电话
            call.answer(0)
            val manager = audioManager
            if (manager != null) {
                // Answering also puts audio in in-call mode and turns on the speakerphone.
                manager.setMode(AudioManager.MODE_IN_CALL)
                manager.setSpeakerphoneOn(true)
            }

            EventBus.getDefault().post(MessageEvent.getInstance("pickUp"))
        }
    }

    fun hangUp() {
        Log.e("call show", "IJRFDSHVN disconnect")
        val call = currentCall
        if (call != null) {
            //挂断电话
            call.disconnect()
            EventBus.getDefault().post(MessageEvent.getInstance("hangUp"))
        }
    }

    companion object {
        /**
         * One slot shared by all instances.
         */
        @JvmField
        var currentCall: Call? = null
    }
}
