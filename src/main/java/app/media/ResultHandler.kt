/*
 * Handles a permission result: on success it opens a CallDialog for the activity's current holder,
 * otherwise a PermissionTipDialog of type 4.
 */
package app.media

import app.permission.request.SplitResult
import app.ui.dialog.CallDialog
import ui.dialog.PermissionTipDialog
import async.base.callback.ResultCallback
import com.telderix.videolist.VideoListActivity

class ResultHandler<T>(private val host: VideoListActivity) : ResultCallback<T> {
    override fun onResult(t: T) {
        // T must be a SplitResult; any other type throws ClassCastException here.
        if ((t as SplitResult).success) {
            CallDialog(host, host.currentHolder).show()
        } else {
            PermissionTipDialog(host, 4).show()
        }
    }
}
