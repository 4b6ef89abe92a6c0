/*
 * When an animation ends, configures the panel's SmartRefreshLayout. It sets ㅽeㅽwЁvㆇㆈ to true,
 * passes true to qㆅjɛxvqeㆈㆃ, and passes 100f to both ㆇㆃxhФ0ㅼξOㆅqp and νuЖitɕkʰrkㆅㅾ. Start and
 * repeat events do nothing.
 */
package app.bill.ui

import android.view.animation.Animation
import app.bill.ui.bill.CalendarPanel
import com.qs.callshow.wowfun.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class PermissionFragment( val panel: CalendarPanel) :Animation.AnimationListener{

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        (panel.findCachedViewById(R.id.refresh) as SmartRefreshLayout).ㅽeㅽwЁvㆇㆈ = true
        (panel.findCachedViewById(R.id.refresh) as SmartRefreshLayout).qㆅjɛxvqeㆈㆃ(true)
        (panel.findCachedViewById(R.id.refresh) as SmartRefreshLayout).ㆇㆃxhФ0ㅼξOㆅqp(100f)
        (panel.findCachedViewById(R.id.refresh) as SmartRefreshLayout).νuЖitɕkʰrkㆅㅾ(100f)
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

}
