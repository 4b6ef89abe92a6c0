/*
 * Handles a click from an ActionView. Without a network it only shows a long toast. Otherwise it
 * records the "yl" analytics event, stores VideoClick as true and has VideoListActivity refresh
 * its buttons.
 */
package app.media

import android.widget.Toast
import app.widget.view.ActionView
import com.telderix.videolist.VideoListActivity
import com.telderix.videolist.VideoListActivity.VideoAdapter
import com.umeng.analytics.MobclickAgent
import common.util.LogUtils

class AgreementDialog(private val adapter: VideoAdapter) : ActionView.ViewListener {
    override fun onClick() {
        if (!LogUtils.isNetworkAvailable()) {
            Toast.makeText(adapter.activity, "网络连接异常！", Toast.LENGTH_LONG).show()
            return
        }
        MobclickAgent.onEvent(adapter.activity, "yl")
        LogUtils.put("VideoClick", true)
        VideoListActivity.invokeUpdateButtons(adapter.activity)
    }
}
