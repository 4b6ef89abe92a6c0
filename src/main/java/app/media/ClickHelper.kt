package app.media

import app.callshow.storage.CallShowPaths
import com.telderix.videolist.VideoListActivity

class ClickHelper(private val activity: VideoListActivity) : Function0<Unit> {
    override fun invoke() {
        val videoData = activity.currentVideo
        // A missing current video reaches loadMedia as a null url.
        CallShowPaths.loadMedia(videoData?.url, PermissionFragment(activity))
    }
}
