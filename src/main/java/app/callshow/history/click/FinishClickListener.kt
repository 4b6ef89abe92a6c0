/*
 * Finishes the given VideoHost whenever its attached view is clicked.
 */
package app.callshow.history.click

import android.view.View
import com.videoshow.ui.history.VideoHost

class FinishClickListener(val activity: VideoHost) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }
}
