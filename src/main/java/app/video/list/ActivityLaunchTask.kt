/*
 * Zero-argument function that, when invoked, opens VideoSetActivity from the activity hosting the
 * callback's outer fragment.
 */
package app.video.list

import app.video.list.feed.PermissionFragment
import com.setup.video.VideoSetActivity
import org.jetbrains.anko.startActivity

/**
 * 权限授予后启动对应的页面
 */
class ActivityLaunchTask(val callback: PermissionFragment.PermissionGrantedCallback) :
    () -> Unit {

    override fun invoke() {
        callback.outer.requireActivity().startActivity<VideoSetActivity>()
    }
}
