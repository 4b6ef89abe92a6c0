/*
 * Handles a video click. Without a network it shows a long toast and stops. Otherwise it calls
 * loadInterstitial with a block that reports the "yl" event to the analytics agent, stores
 * VideoClick as true and refreshes the outer fragment's video state.
 */
package app.video.list

import android.widget.Toast
import app.common.action.ActionCallbacks
import app.storage.permission.loadInterstitial
import common.util.LogUtils
import app.video.list.feed.PermissionFragment
import com.umeng.analytics.MobclickAgent

/**
 * 网络可用时先经 loadInterstitial，再上报 yl 事件并记录 VideoClick
 */
class VideoClickAction(val owner: PermissionFragment.VideoAdapter) : ActionCallbacks.Action {

    override fun perform() {
        if (!LogUtils.isNetworkAvailable()) {
            Toast.makeText(owner.outer.requireContext(), "网络连接异常！", Toast.LENGTH_LONG).show()
            return
        }

        val activity = owner.outer.requireActivity()
        loadInterstitial(activity) {
            MobclickAgent.onEvent(owner.outer.requireContext(), "yl")
            LogUtils.put("VideoClick", true)
            PermissionFragment.refreshVideoState(owner.outer)
        }
    }
}
