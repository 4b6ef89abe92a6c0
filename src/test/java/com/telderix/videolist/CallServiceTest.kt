/*
 * Feeds CallService a ringing android.telecom.Call the way Telecom would, then checks the
 * incoming-call screen it starts and the commands sent back. The call's state and details are set
 * by hand through ShadowCall. Its InCallAdapter wraps a dynamic proxy that records each method
 * name called on it, so answering and hanging up show up in toTelecom. The test instance
 * subscribes to EventBus to record MessageEvent messages: it registers in ring() and unregisters
 * after each test, so ring() must run before any assertion on events or commands.
 */
package com.telderix.videolist

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.telecom.Call
import android.telecom.InCallAdapter
import android.view.View
import android.widget.TextView
import app.ui.ActivityStack
import com.data.model.MessageEvent
import com.hgqj.tcbgpnmrt.IJRFDSHSR
import com.qs.callshow.wowfun.R
import common.util.LogUtils
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.CallDetailsBuilder
import org.robolectric.shadows.ShadowCall
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import server.StandIn

/** A ringing call handed to CallService as Telecom would, with the commands it sends to Telecom recorded. */
@RunWith(RobolectricTestRunner::class)
class CallServiceTest {
    /**
     * Names of the IInCallAdapter methods the call invoked, in call order.
     */
    private val toTelecom = mutableListOf<String>()
    private val events = mutableListOf<String?>()
    /**
     * Built by reflection as a bare Call; its state and details come from the ShadowCall extracted
     * next.
     */
    private val call = ReflectionHelpers.callConstructor(Call::class.java)
    private val shadow = Shadow.extract<ShadowCall>(call)
    private lateinit var service: CallService

    @Subscribe
    fun onEvent(event: MessageEvent) {
        // Keeps each MessageEvent's message in arrival order, null included, for the sequence
        // assertions.
        events.add(event.message)
    }

    /**
     * Unregisters so that only the next test's instance is subscribed on the shared default bus.
     */
    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    private fun text(screen: IJRFDSHSR, id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun ring(): IJRFDSHSR {
        StandIn.ensure()
        EventBus.getDefault().register(this)
        // Gives the reflected call a callback list for the service to register on.
        ReflectionHelpers.setField(call, "mCallbackRecords", CopyOnWriteArrayList<Any>())
        shadow.setState(Call.STATE_RINGING)
        shadow.setDetails(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:13800138000")).build())
        val binder = Class.forName("com.android.internal.telecom.IInCallAdapter")
        // The proxy records the method name and answers every call with null.
        val adapter = Proxy.newProxyInstance(binder.classLoader, arrayOf(binder)) { _, m, _ -> toTelecom.add(m.name); null }
        shadow.setInCallAdapter(ReflectionHelpers.callConstructor(InCallAdapter::class.java, ClassParameter(binder, adapter)))
        service = Robolectric.setupService(CallService::class.java)
        // The shadow's call list gets the call before onCallAdded runs, matching what the service
        // would see from Telecom.
        shadowOf(service).addCall(call)
        service.onCallAdded(call)
        // The service starts the call screen from the application context, so the intent is read
        // from the application's shadow.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CallService.CallType.CALL_IN, intent.getSerializableExtra("type"))
        return Robolectric.buildActivity(IJRFDSHSR::class.java, intent).setup().get()
    }

    @Test
    fun ringingCallShowsNumberAndLocationAnswersAndHangsUp() {
        val screen = ring()
        assertEquals("13800138000", text(screen, R.id.tv_call_phone))
        // The location text fills in after an asynchronous lookup, so the test waits for it.
        StandIn.await { text(screen, R.id.tv_call_loc).isNotEmpty() }
        assertEquals("北京北京 移动", text(screen, R.id.tv_call_loc))

        screen.findViewById<View>(R.id.iv_answer).performClick()
        val audio = screen.getSystemService(AudioManager::class.java)
        // Answering switches audio to in-call mode with the speaker on, and hides the answer
        // button.
        assertEquals(AudioManager.MODE_IN_CALL, audio.mode)
        assertTrue(audio.isSpeakerphoneOn)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.iv_answer).visibility)

        screen.findViewById<View>(R.id.iv_hang_up).performClick()
        // Exactly two commands, answer then disconnect.
        assertEquals(listOf("answerCall", "disconnectCall"), toTelecom)
        assertEquals(listOf("pickUp", "hangUp"), events)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aWithheldSecondCallComesAndGoesAndTheFirstStillHangsUp() {
        ring()
        // The first call is made active so that the second one arrives while it is in progress.
        shadow.setState(Call.STATE_ACTIVE)
        val second = ReflectionHelpers.callConstructor(Call::class.java)
        ReflectionHelpers.setField(second, "mCallbackRecords", CopyOnWriteArrayList<Any>())
        Shadow.extract<ShadowCall>(second).setState(Call.STATE_RINGING)
        // Details with no handle model a withheld number; the started screen then carries no phone
        // extra.
        Shadow.extract<ShadowCall>(second).setDetails(CallDetailsBuilder.newBuilder().build())
        shadowOf(service).addCall(second)
        service.onCallAdded(second)
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("phone"))
        shadowOf(service).removeCall(second)
        service.onCallRemoved(second)
        // A hangUp command sent through onStartCommand must disconnect just one call, the first,
        // since the second was removed.
        service.onStartCommand(Intent().putExtra("callType", "hangUp"), 0, 1)
        assertEquals(listOf("disconnectCall"), toTelecom)
        // A restart of the service hands it no intent.
        service.onStartCommand(null, 0, 2)
    }

    @Test
    fun disconnectClosesTheCallScreen() {
        val screen = ring()
        // The PhoneCalling flag is set once the screen is up, and cleared on disconnect.
        assertTrue(LogUtils.getBoolean("PhoneCalling"))
        assertTrue(ActivityStack.getInstance().activityList.contains(screen))
        // Changing the state through the shadow notifies the registered callbacks; the test
        // expects the screen to finish and hangUp to be posted.
        shadow.triggerStateChanged(Call.STATE_DISCONNECTED)
        assertTrue(screen.isFinishing)
        assertFalse(ActivityStack.getInstance().activityList.contains(screen))
        assertFalse(LogUtils.getBoolean("PhoneCalling"))
        assertEquals(listOf("hangUp"), events)
    }
}
