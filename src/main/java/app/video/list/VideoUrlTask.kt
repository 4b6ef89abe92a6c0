/*
 * When invoked, passes the selected video's URL (null if none) to loadMedia with a ClickHelper for
 * the fragment.
 */
package app.video.list

import app.callshow.storage.CallShowPaths
import app.video.list.feed.PermissionFragment

/**
 * 按选中视频的地址加载媒体
 */
class VideoUrlTask(val fragment: PermissionFragment) : () -> Unit {

    override fun invoke() {
        CallShowPaths.loadMedia(fragment.selectedVideo?.url, ClickHelper(fragment))
    }
}
