package app.ui.dialog

import com.telderix.videolist.VideoListActivity

/** The player's set-call-show confirm for the item of [holder]. */
class CallDialog(private val host: VideoListActivity, private val holder: VideoListActivity.VideoHolder?) {
    fun show() = host.showCallDialog()
}
