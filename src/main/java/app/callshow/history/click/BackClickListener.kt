package app.callshow.history.click

import android.view.View
import com.videoshow.ui.history.VideoHost as ContainerActivity

class BackClickListener(val activity: ContainerActivity) :
    View.OnClickListener {

    /**
     * Any click finishes the container activity. The view argument is unused.
     */
    override fun onClick(v: View?) {
        activity.finish()
    }
}
