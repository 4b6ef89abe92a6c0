package app.callshow.history.click

import android.view.View
import com.videoshow.ui.history.VideoHost as HostActivity

class FinishClickListener(val activity: HostActivity) : View.OnClickListener {

    /**
     * Any click closes the host activity. The clicked view is ignored.
     */
    override fun onClick(v: View?) {
        activity.finish()
    }
}
