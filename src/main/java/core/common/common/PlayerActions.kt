package core.common.common

import android.view.View
import app.dialog.confirm.CallShowDialog
import app.network.api.ServiceFactory
import app.widget.view.ActionView
import com.telderix.videolist.VideoListActivity
import common.util.LogUtils
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The full-screen player's item clicks and callbacks (the feed's twins act on its fragment).

/** 设为来电秀, and the item's other actions by [mode]: the mode is set and dispatched. */
open class SetClickListener(private val adapter: VideoListActivity.VideoAdapter, private val mode: String = "call") :
    ActionView.ViewListener {
    override fun onClick() {
        val activity = adapter.activity as VideoListActivity
        activity.mode = mode
        VideoListActivity.dispatchMode(activity)
    }
}

/** 下载: the video is only downloaded. */
class PrivacyPolicySpan(adapter: VideoListActivity.VideoAdapter) : SetClickListener(adapter, "download")

/** The background of the call preview sets the video as call show. */
class BgClickListener(private val adapter: VideoListActivity.VideoAdapter) : View.OnClickListener {
    override fun onClick(v: View?) = SetClickListener(adapter).onClick()
}

/** Refuse on the call preview: back to the normal item. */
open class UserAgreementSpan(private val adapter: VideoListActivity.VideoAdapter) : ActionView.ViewListener {
    override fun onClick() {
        LogUtils.put("VideoClick", false)
        VideoListActivity.invokeUpdateButtons(adapter.activity)
    }
}

/** Accept on the call preview: back to the normal item as well. */
class AcceptListener(adapter: VideoListActivity.VideoAdapter) : UserAgreementSpan(adapter)

/** Closes the "setting failed" dialog with nothing more to do. */
class DefaultConfirmListener : CallShowDialog.OnConfirmListener {
    override fun onConfirm() {}
}

/** Storage granted: the pending mode is dispatched again. */
class PermissionCallback(private val activity: VideoListActivity) : () -> Unit {
    override fun invoke() = VideoListActivity.dispatchMode(activity)
}

/**
 * Loads the player's next page (10 a page) of its column and appends it to the shown list; launched as
 * its own coroutine, so it needs no [continuation] of the caller.
 */
class LoadMoreBlock(private val activity: VideoListActivity, continuation: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val params = hashMapOf<String, Any>("a" to "YOUR_APP_ID", "id" to VideoListActivity.source.orEmpty(),
                "px" to VideoListActivity.page, "ps" to 10, "tc" to UUID.randomUUID().toString().replace("-", ""))
            val more = ServiceFactory(4).create().getVideoList(params).data.orEmpty()
            withContext(Dispatchers.Main) {
                activity.hasMore = more.size >= 10
                val list = VideoListActivity.videoList ?: return@withContext
                list.addAll(more)
                activity.adapter.notifyItemRangeInserted(list.size - more.size, more.size)
            }
        } catch (e: Exception) {
            LogUtils.log("load more failed: $e")
        }
    }
}
