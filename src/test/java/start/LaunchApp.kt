/*
 * Builds the launcher activity, then at most one activity that it starts, and draws the reached
 * screen's decor view into a bitmap. NATIVE graphics mode makes the drawing produce real pixels.
 * The qualifiers fix a 360×720 dp screen at xhdpi, so the display is 720 px wide.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import com.qs.callshow.wowfun.R
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.StandIn

/**
 * The start command (README): launches the app's launcher activity under its Application class with
 * the stand-in server running, agrees to the consent dialog as a user would, and saves a PNG of the
 * screen it reaches (-Dscreen=PATH, default target/screen.png). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class LaunchApp {

    /**
     * Builds whatever activity class the intent names, loaded by its class name.
     */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun launch() {
        StandIn.ensure()
        val app = RuntimeEnvironment.getApplication()
        // The device is online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // A fresh capabilities object holding only INTERNET is set on the active network.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        var screen = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // If no dialog is showing, or it has no tv_agree view, nothing is clicked.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_agree)?.performClick()
        // Advances the main looper by 3 s, so delayed posts due within that time run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Only one further activity start is followed.
        shadowOf(screen).nextStartedActivity?.let { screen = open(it) }
        // Gives about 2 s of real time and 2 s of looper time, so answers from background threads
        // arrive and get drawn.
        repeat(20) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Uses the -Dscreen property if set, otherwise target/screen.png relative to the working
        // directory.
        val file = File(System.getProperty("screen") ?: "target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${screen.javaClass.name} saved to ${file.absolutePath}")
    }
}
