/*
 * Acts as the system's in-call service and drives the custom call screen. Each added call is
 * tracked in CallManager.currentCall. If the call is ringing or connecting, the IJRFDSHSR activity
 * opens with the call type and number. callCallback turns state changes into "pickUp" and "hangUp"
 * EventBus events and closes that screen on disconnect. onStartCommand accepts matching "pickUp"
 * and "hangUp" commands that answer or end the current call. The "PhoneCalling" flag is set on
 * every added call and cleared only on disconnect.
 */
package com.telderix.videolist

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.telecom.Call
import android.telecom.InCallService
import android.telecom.VideoProfile
import android.util.Log
import app.media.CallManager
import app.ui.ActivityStack
import common.util.LogUtils
import com.data.model.MessageEvent
import com.hgqj.tcbgpnmrt.IJRFDSHSR
import org.greenrobot.eventbus.EventBus

class CallService : InCallService() {
    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        Log.e("call show","call status " + call.state)
        LogUtils.put("PhoneCalling", true)
            // callCallback is registered before the call is published as current, so no state
            // change of a call that other code can act on is missed.
            call.registerCallback(callCallback)
            CallManager.currentCall = call
            // Only the state at the moment of adding decides; a call added in any other state,
            // such as dialing or on hold, opens no screen.
            val type = when (call.state) {
                Call.STATE_RINGING -> {
                    CallType.CALL_IN
                }
                Call.STATE_CONNECTING -> {
                    CallType.CALL_OUT
                }
                else -> {
                    null
                }
            }
            if (type != null) {
                // 获取电话号码
                val details = call.details
                val handle = details.handle
                // For a "tel:" handle this is the number, e.g. "tel:5551234" gives "5551234". A call
                // without a handle (a withheld number) shows no number.
                val schemeSpecificPart = handle?.schemeSpecificPart
                val intent = Intent(this, IJRFDSHSR::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("type", type)
                    .putExtra("phone", schemeSpecificPart)
                startActivity(intent)
            }
    }

    /**
     * One shared callback object serves every call, which lets onCallRemoved unregister it with
     * the same reference.
     */
    val callCallback = object : Call.Callback() {
        override fun onStateChanged(call: Call, state: Int) {
            super.onStateChanged(call, state)
            Log.e("call show","call status other " + state)
            when (state) {
                Call.STATE_ACTIVE -> {
                    EventBus.getDefault().post(MessageEvent.getInstance("pickUp"))
                }
                Call.STATE_DISCONNECTED -> {
                    Log.e("call show","miss call 000")
                    LogUtils.put("PhoneCalling", false)
                    try {
                        // The screen is found by its class name in ActivityStack; if that lookup
                        // throws, the exception is swallowed and no "hangUp" event is posted.
                        val myActivity = ActivityStack.getInstance().getActivity(
                            Class.forName(
                        ("com.hgqj.tcbgpnmrt.IJRFDSHSR")))
                        // Checking the list first means a screen that is already gone from the
                        // stack is neither removed nor finished a second time.
                        if (myActivity != null && ActivityStack.getInstance().activityList.contains(myActivity)) {
                            ActivityStack.getInstance().activityList.remove(myActivity)
                            myActivity.finish()
                        }
                        EventBus.getDefault().post(MessageEvent.getInstance("hangUp"))
                    } catch (e:Exception) {

                    }
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Expected values are "pickUp" and "hangUp"; any other value, or the null intent of a
        // restart, does nothing here.
        val callType: String? = intent?.getStringExtra("callType")
        Log.e("call show","call type " + callType)
        when(callType) {
            "pickUp" -> {
                val audioManager =
                    getSystemService(Context.AUDIO_SERVICE) as AudioManager
                Log.e("call show", "IJRFDSHVN answer")
                // The call is answered as audio only; the block below then switches to in-call
                // mode with the speaker on and posts "pickUp", but only when a current call
                // exists.
                CallManager.currentCall?.answer(VideoProfile.STATE_AUDIO_ONLY)
                CallManager.currentCall?.let {
                    audioManager.mode = AudioManager.MODE_IN_CALL
                    audioManager.isSpeakerphoneOn = true
                    EventBus.getDefault().post(MessageEvent.getInstance("pickUp"))
                }
            }
            "hangUp" -> {
                Log.e("call show", "IJRFDSHVN disconnect")
                // With no current call, nothing is disconnected and no "hangUp" event is posted.
                CallManager.currentCall?.disconnect()
                CallManager.currentCall?.let {
                    EventBus.getDefault().post(MessageEvent.getInstance("hangUp"))
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        call.unregisterCallback(callCallback)
        // The shown call falls back to a call still present, so a rejected second call leaves the
        // active one to answer or hang up. With none left, later "pickUp" or "hangUp" commands
        // find no call and post no event.
        if (CallManager.currentCall == call) CallManager.currentCall = calls.lastOrNull()
    }

    enum class CallType {
        CALL_IN, CALL_OUT, CALL_ACTIVE, CALL_MAKE
    }
}
