/*
 * Loads the media of the activity's current video, reporting progress to a DownloadStateListener.
 * With no current video, the url passed is null.
 */
package app.media

import app.callshow.storage.CallShowPaths
import com.telderix.videolist.VideoListActivity

class UrlLoadTask(private val activity: VideoListActivity) : Function0<Unit> {
    override fun invoke() {
        CallShowPaths.loadMedia(activity.currentVideo?.url, DownloadStateListener(activity))
    }
}
