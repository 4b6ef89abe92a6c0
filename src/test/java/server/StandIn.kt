package server

import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.Socket
import java.net.URI
import org.robolectric.shadows.ShadowLooper

/** Test helper: the stand-in server, started once per JVM on the app setting's port unless one answers there. */
object StandIn {
    private var own: HttpServer? = null

    fun ensure() {
        val address = URI(StandInServer.setting("api_base_url"))
        try {
            Socket(address.host, address.port).close()
        } catch (e: IOException) {
            try { own = StandInServer.start() } catch (taken: IOException) { /* another JVM's stand-in serves */ }
        }
    }

    /** Runs [block] with this JVM's stand-in stopped, so the app's requests are refused, then starts it again. */
    fun down(block: () -> Unit) {
        ensure()
        own!!.stop(0)
        try { block() } finally { own = StandInServer.start() }
    }

    /** Runs the main looper until [done] holds: answers come back from the IO threads. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no answer in time" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }
}
