package app.video.list

import app.callshow.storage.CallShowPaths

/**
 * 加载所选视频地址的任务
 */
class VideoUrlTask(private val fragment: VideoDetailFragment) : () -> Unit {
    override fun invoke() {
        // selectedVideo is read when the task runs, not when it is created.
        CallShowPaths.loadMedia(fragment.selectedVideo?.url, ClickHelper(fragment))
    }
}
