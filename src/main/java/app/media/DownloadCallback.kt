/*
 * On click, requests the given permissions through PermissionRequester and waits for the
 * SplitResult. If the request succeeds, it applies the ringtone through VideoListActivity and then
 * shows the activity's ring dialog. Otherwise it shows a PermissionTipDialog of type 1.
 */
package app.media

import app.permission.request.PermissionRequester
import app.permission.request.SplitResult
import ui.dialog.PermissionTipDialog
import async.base.callback.ResultCallback
import app.widget.view.ActionView.ViewListener
import com.telderix.videolist.VideoListActivity

class DownloadCallback(
    private val activity: VideoListActivity,
    private val permissions: Array<String>
) : ViewListener {

    override fun onClick() {
        PermissionRequester(activity)
            .request(*permissions)
            .then(object : ResultCallback<SplitResult> {
                override fun onResult(result: SplitResult) {
                    if (result.success) {
                        VideoListActivity.applyRingtone(activity)
                        activity.showRingDialog()
                    } else {
                        PermissionTipDialog(activity, 1)
                            .show()
                    }
                }
            })
    }
}
