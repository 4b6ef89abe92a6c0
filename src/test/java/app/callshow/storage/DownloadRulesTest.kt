/*
 * Robolectric test that a download resumes from a stored paused row. A local HttpServer on a free
 * port answers Range requests with 206 and the tail of a 20-byte body. A 10-byte .part file and a
 * DAO row are prepared first. CallShowPaths.loadMedia is then expected to request bytes=10-,
 * append the rest to make the full file, report prepare, start, downloading and completed in that
 * order, and mark the row completed. The listener appends each callback to calls, which awaitEnd
 * polls until completion or an error.
 */
package app.callshow.storage

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import server.StandIn

/** The download rule that no screen reaches: resuming from the stored row. */
@RunWith(RobolectricTestRunner::class)
class DownloadRulesTest {
    private val calls = mutableListOf<String>()
    private val listener = object : DownloadListener {
        override fun onAlreadyDownloaded() { calls += "already" }
        override fun onCancel(task: DownloadTask?) { calls += "cancel" }
        override fun onStart(task: DownloadTask?) { calls += "start" }
        override fun onPause(task: DownloadTask?) { calls += "pause" }
        // Progress callbacks can come many times, so "downloading" is recorded only once to keep
        // the expected order exact.
        override fun onDownloading(task: DownloadTask?) { if ("downloading" !in calls) calls += "downloading" }
        override fun onPrepare(task: DownloadTask?) { calls += "prepare" }
        override fun onCompleted(task: DownloadTask?) { calls += "completed" }
        override fun onError(task: DownloadTask?, error: Int) { calls += "error $error" }
    }

    @Before
    fun setUp() {
        ShadowEnvironment.addExternalDir("sdcard")
        // Clears the manager singleton, so each test builds a fresh one against the newly added
        // external directory.
        DownloadManager.instance = null
    }

    @After
    fun tearDown() = DownloadManager.instance?.executor?.shutdownNow().let { }

    private fun awaitEnd() = StandIn.await { calls.any { it == "completed" || it.startsWith("error") } }

    @Test
    fun aStoredRowResumesWithARangeRequestAndAppends() {
        var range: String? = null
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                range = ex.requestHeaders.getFirst("Range")
                // "bytes=10-" gives the start offset 10, so the reply is the 10 bytes from
                // ABCDEFGHIJ on; a request without a Range header throws here.
                val body = "0123456789ABCDEFGHIJ".toByteArray().copyOfRange(range!!.removePrefix("bytes=").removeSuffix("-").toInt(), 20)
                ex.sendResponseHeaders(206, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            val url = "http://127.0.0.1:${server.address.port}/4/media/1002.mp4"
            val file = File(CallShowPaths.videoPath(url))
            // The first 10 bytes are already on disk in the .part file beside the target path.
            File(file.path + ".part").apply { parentFile!!.mkdirs() }.writeText("0123456789")
            DownloadDao(RuntimeEnvironment.getApplication()).apply {
                // A paused row carrying the numbers 20 and 10, which match the 20-byte body and
                // the 10 bytes already written, so the download resumes instead of starting over.
                update(DownloadInfo(url, 20, 10, url, file.parent, file.name, DownloadTask.STATUS_PAUSE))
                database.close()
            }
            CallShowPaths.loadMedia(url, listener)
            awaitEnd()
            // The request must start exactly after the stored bytes, and the appended result must
            // equal the whole body.
            assertEquals("bytes=10-", range)
            assertEquals("0123456789ABCDEFGHIJ", file.readText())
            assertEquals(listOf("prepare", "start", "downloading", "completed"), calls)
            assertEquals(DownloadTask.STATUS_COMPLETED, DownloadManager.instance!!.dao.findById(url).status)
        } finally {
            server.stop(0)
        }
    }
}
