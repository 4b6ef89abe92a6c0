/*
 * Reacts to download callbacks for the fragment's selected video by toggling the current holder's
 * background image and the download overlay, and by updating the percent label while the download
 * runs. Each UI change is posted to the activity's main thread and skipped once the fragment has
 * no activity. On completion the audio is split out first, and then the fragment's actionType
 * picks between a success toast and loadFullAd with an ActionHandler. An already-downloaded file
 * goes straight to that choice, with no split.
 */
package app.video.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.callshow.storage.CallShowPaths
import app.callshow.storage.DownloadListener
import app.callshow.storage.DownloadTask
import app.media.AudioSplitter
import app.storage.permission.loadFullAd
import com.qs.callshow.wowfun.R
import common.util.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.video.list.feed.PermissionFragment

/**
 * The fragment is read fresh in every callback, so its actionType, currentHolder and selectedVideo
 * at callback time decide the outcome.
 */
class ClickHelper(val fragment: PermissionFragment)  : DownloadListener {
    override fun onAlreadyDownloaded() {
        LogUtils.log("download onAlreadyDownload")
        // Any actionType other than "download" goes to the full-screen ad path; only the exact
        // string "download" shows the toast.
        if (fragment.actionType=="download"){
            LogUtils.showToast("下载成功")
        }else{
            loadFullAd(fragment.requireActivity(), ActionHandler(fragment))
        }
    }

    override fun onCancel(task: DownloadTask?) {
        LogUtils.log("download onCancel")
        // Callbacks may arrive off the main thread, and after the fragment has left its screen:
        // a detached fragment or a destroyed view is left alone.
        fragment.activity?.runOnUiThread { // 在主线程更新 UI
            fragment.currentHolder?.bgImage?.isEnabled=true
            fragment.view?.findViewById<LinearLayout>(R.id.ll_download)?.visibility=View.GONE
        }
    }

    override fun onStart(task: DownloadTask?) {
        LogUtils.log("download onStart")
        fragment.activity?.runOnUiThread { // 在主线程更新 UI
            // The background image stays disabled from start through downloading; cancel, pause,
            // completion and error re-enable it.
            fragment.currentHolder?.bgImage?.isEnabled=false
            fragment.view?.findViewById<LinearLayout>(R.id.ll_download)?.visibility=View.VISIBLE
        }
    }

    override fun onPause(task: DownloadTask?) {
        LogUtils.log("download onPause")
        fragment.activity?.runOnUiThread { // 在主线程更新 UI
            fragment.currentHolder?.bgImage?.isEnabled=true
            fragment.view?.findViewById<LinearLayout>(R.id.ll_download)?.visibility=View.GONE
        }
    }

    override fun onDownloading(task: DownloadTask?) {
        LogUtils.log("download onDownloading")
        fragment.activity?.runOnUiThread { // 在主线程更新 UI
            fragment.currentHolder?.bgImage?.isEnabled=false
            val progress: Float? = task?.progress
            val tv = fragment.view?.findViewById<TextView>(R.id.tv_load_percent)
            // toInt truncates, so a progress of 42.7 is shown as "42%".
            tv?.text="${progress?.toInt()}%"
        }
    }

    override fun onPrepare(task: DownloadTask?) {
        // Only logs; the UI is left as it is until onStart.
        LogUtils.log("download onPrepare")
    }

    override fun onCompleted(task: DownloadTask?) {
        LogUtils.log("download onCompleted")
        // When the overlay is hidden, the audio is split from the selected video's file into its
        // ring path, off the main thread; the result is shown on it while the fragment is attached.
        fragment.activity?.runOnUiThread { // 在主线程更新 UI
            fragment.currentHolder?.bgImage?.isEnabled=true
            fragment.view?.findViewById<LinearLayout>(R.id.ll_download)?.visibility=View.GONE
        }
        //开始切割音频
        CoroutineScope(Dispatchers.IO).launch {
            AudioSplitter.splitAudio(CallShowPaths.videoPath(fragment.selectedVideo?.url),
                CallShowPaths.ringPath(fragment.selectedVideo?.url),
                object :AudioSplitter.SplitCallback{
                    override fun onResult(success: Boolean?) {
                        fragment.activity?.runOnUiThread {
                            // The activity is read again here because the fragment may have
                            // detached between posting and running this block.
                            val activity = fragment.activity ?: return@runOnUiThread
                            if (success!!){
                                // Runs the same choice as onAlreadyDownloaded, but only after a
                                // successful split.
                                if (fragment.actionType=="download"){
                                    LogUtils.showToast("下载成功")
                                }else{
                                    loadFullAd(activity, ActionHandler(fragment))
                                }
                            }else{
                                Toast.makeText(activity,"视频处理失败！",Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                })
        }
    }

    override fun onError(task: DownloadTask?, errorCode: Int) {
        LogUtils.log("download onError")
        fragment.activity?.runOnUiThread { // 在主线程更新 UI
            // The toast appears only when no network is available; if the context is null at that
            // point, the return also skips the two resets below.
            if (!LogUtils.isNetworkAvailable()) {
                Toast.makeText(fragment.context ?: return@runOnUiThread,"网络连接异常！",Toast.LENGTH_LONG).show()
            }
            fragment.currentHolder?.bgImage?.isEnabled=true
            fragment.view?.findViewById<LinearLayout>(R.id.ll_download)?.visibility=View.GONE
        }
    }

}
