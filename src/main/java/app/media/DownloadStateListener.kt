/*
 * Drives the video list screen's download UI from download lifecycle callbacks, each of which
 * switches to the UI thread before touching views. Start and progress callbacks lock the back
 * button and the current holder's background image. Completion, error, pause and cancel unlock
 * them and hide the download panel. After a completed download, the audio is split into the ring
 * file, and handleMode runs only if that split succeeds. An already-downloaded file goes to
 * handleMode directly.
 */
package app.media

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.callshow.storage.CallShowPaths
import app.callshow.storage.DownloadListener
import app.callshow.storage.DownloadTask
import common.util.LogUtils
import com.telderix.videolist.VideoListActivity
import com.qs.callshow.wowfun.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadStateListener(val activity: VideoListActivity) : DownloadListener{
    override fun onCompleted(task: DownloadTask?) {
        LogUtils.log("download onCompleted")
        // Re-enables the controls that onStart and onDownloading disabled, and hides the download
        // panel before the split begins.
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
            activity.currentHolder?.bgImage?.isEnabled = true
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        }
        // The video and ring paths both come from currentVideo's url, so the split output
        // matches the downloaded file. The split runs off the main thread; its result is shown on it.
        CoroutineScope(Dispatchers.IO).launch {
            AudioSplitter.splitAudio(
                CallShowPaths.videoPath(activity.currentVideo?.url),
                CallShowPaths.ringPath(activity.currentVideo?.url),
                object : AudioSplitter.SplitCallback{
                    // Whatever thread the splitter reports on, the mode change or failure toast is
                    // posted to the UI thread.
                    override fun onResult(success: Boolean?) = activity.runOnUiThread {
                        if (success!!) {
                            activity.handleMode()
                        } else{
                            Toast.makeText(activity, "视频处理失败！", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            )
        }
    }

    override fun onDownloading(task: DownloadTask?) {
        LogUtils.log("download onDownloading")
        // Disables the controls again on each progress update, not only in onStart.
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_back).isEnabled = false
            activity.currentHolder?.bgImage?.isEnabled = false
            // toInt drops any fraction before the percent sign is added, so a progress of 42.7
            // shows as 42%.
            activity.findViewById<TextView>(R.id.tv_load_percent).setText(task?.progress?.toInt().toString() + "%")
        }
    }

    override fun onStart(task: DownloadTask?) {
        LogUtils.log("download onStart")
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_back).isEnabled = false
            activity.currentHolder?.bgImage?.isEnabled = false
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.VISIBLE
        }
    }

    override fun onAlreadyDownloaded() {
        LogUtils.log("download onAlreadyDownload")
        // Skips both the audio split and the UI reset done in onCompleted, and calls handleMode on
        // whatever thread invoked this callback.
        activity.handleMode()
    }

    override fun onPrepare(task: DownloadTask?) {
        LogUtils.log("download onPrepare")
    }

    override fun onError(task: DownloadTask?, e: Int) {
        LogUtils.log("download onError")
        activity.runOnUiThread {
            // The network toast appears only when connectivity is down. For every other error,
            // whatever e holds, the controls are restored without a message.
            if (!LogUtils.isNetworkAvailable()) {
                Toast.makeText(activity, "网络连接异常！", Toast.LENGTH_LONG).show()
            }
            activity.findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
            activity.currentHolder?.bgImage?.isEnabled = true
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        }
    }

    /**
     * Pause and cancel restore the screen the same way an error does, but never show a toast.
     */
    override fun onPause(task: DownloadTask?) {
        LogUtils.log("download onPause")
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
            activity.currentHolder?.bgImage?.isEnabled = true
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        }
    }

    override fun onCancel(task: DownloadTask?) {
        LogUtils.log("download onCancel")
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
            activity.currentHolder?.bgImage?.isEnabled = true
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        }
    }
}
