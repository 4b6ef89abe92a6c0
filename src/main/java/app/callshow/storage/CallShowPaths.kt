package app.callshow.storage

import android.os.Environment
import com.telderix.glide.AppContextHolder
import java.io.File

/** Where call-show videos and their ring files are kept: the external "callshow" folder. */
object CallShowPaths {

    private fun dir() = Environment.getExternalStorageDirectory().path + File.separator + "callshow"

    @JvmStatic
    fun videoPath(url: String?) = dir() + File.separator + url?.substringAfterLast('/')

    @JvmStatic
    fun ringPath(url: String?) = dir() + File.separator + "ring_" + url?.substringAfterLast('/')?.substringBeforeLast('.') + ".m4a"

    private val manager: DownloadManager
        get() = DownloadManager.instance ?: DownloadManager(AppContextHolder.getContext()).also { DownloadManager.instance = it }

    /** A video already downloaded reports at once (onAlreadyDownloaded); else a DownloadManager task fetches it. */
    @JvmStatic
    fun loadMedia(url: String?, listener: DownloadListener) {
        val file = File(videoPath(url))
        if (file.exists()) {
            listener.onAlreadyDownloaded()
            return
        }
        val task = DownloadTask()
        task.id = url.toString()
        task.url = url
        task.fileName = file.name
        task.saveDirPath = file.parent
        manager.addTask(task, listener)
    }
}
