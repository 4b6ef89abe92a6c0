/*
 * When an animation ends, passes true to the panel's SmartRefreshLayout qㆅjɛxvqeㆈㆃ and then sets
 * its ㅽeㅽwЁvㆇㆈ to true. It leaves out the 100f calls that PermissionFragment makes.
 */
package app.bill.ui

import android.view.animation.Animation
import app.bill.ui.bill.CalendarPanel
import com.qs.callshow.wowfun.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RefreshEndListener( val panel: CalendarPanel): Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        (panel.findCachedViewById(R.id.refresh) as SmartRefreshLayout).qㆅjɛxvqeㆈㆃ(true)
        (panel.findCachedViewById(R.id.refresh) as SmartRefreshLayout).ㅽeㅽwЁvㆇㆈ = true
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

}
