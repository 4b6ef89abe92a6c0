// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a layout around
// one content view; pulling down past the header height while the content is at its top calls the
// refresh listener, pulling up past the footer height at its end calls the load-more listener.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout {

    var ㅽeㅽwЁvㆇㆈ = true
    var ЖㆆjɛЁvㅼ = true
    private var loadMoreEnabled = true
    private var headerHeight = 100f
    private var footerHeight = 100f
    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    var isRefreshing = false
        private set
    var isLoading = false
        private set
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f

    fun setEnableRefresh(enabled: Boolean): SmartRefreshLayout = apply { ㅽeㅽwЁvㆇㆈ = enabled }
    fun setEnableLoadMore(enabled: Boolean): SmartRefreshLayout = apply { loadMoreEnabled = enabled }
    fun qㆅjɛxvqeㆈㆃ(enabled: Boolean): SmartRefreshLayout = setEnableLoadMore(enabled)
    fun ㆇㆃxhФ0ㅼξOㆅqp(dp: Float): SmartRefreshLayout = apply { headerHeight = dp }
    fun νuЖitɕkʰrkㆅㅾ(dp: Float): SmartRefreshLayout = apply { footerHeight = dp }

    fun setOnRefreshListener(listener: OnRefreshListener?): SmartRefreshLayout = apply { refreshListener = listener }
    fun setOnLoadMoreListener(listener: OnLoadMoreListener?): SmartRefreshLayout = apply {
        loadMoreListener = listener
        if (listener != null) loadMoreEnabled = true
    }
    fun dㆃㆅaɥɛɥɛcξOi(listener: OnLoadMoreListener?): SmartRefreshLayout = setOnLoadMoreListener(listener)
    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener?): SmartRefreshLayout =
        setOnRefreshListener(listener).setOnLoadMoreListener(listener)
    fun kʰvㆊoxgrЙvνu(listener: OnRefreshLoadMoreListener?): SmartRefreshLayout = setOnRefreshLoadMoreListener(listener)

    /**
     * Here finishRefresh and finishLoadMore clear the flag at once. The library's no-argument
     * versions animate the header or footer closed after a short delay, so their state ends later.
     */
    override fun finishRefresh(): SmartRefreshLayout = apply { isRefreshing = false }
    override fun finishLoadMore(): SmartRefreshLayout = apply { isLoading = false }
    fun ㅻㆄㅾɥɛlㅽЛИy(): SmartRefreshLayout = finishRefresh()
    fun ㆃФ0ㅽjξOㆄξOㆊ(): SmartRefreshLayout = finishLoadMore()

    private fun canPull(dy: Float): Boolean {
        val content = getChildAt(0)
        return if (dy > slop) ㅽeㅽwЁvㆇㆈ && content?.canScrollVertically(-1) != true
        else dy < -slop && loadMoreEnabled && content?.canScrollVertically(1) != true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downY = ev.y
        return ev.actionMasked == MotionEvent.ACTION_MOVE && canPull(ev.y - downY)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_UP -> {
                val dy = ev.y - downY
                val density = resources.displayMetrics.density
                if (!canPull(dy) || isRefreshing || isLoading) return true
                if (dy >= headerHeight * density) {
                    isRefreshing = true
                    refreshListener?.onRefresh(this)
                } else if (-dy >= (if (ЖㆆjɛЁvㅼ) slop.toFloat() else footerHeight * density)) {
                    isLoading = true
                    loadMoreListener?.onLoadMore(this)
                }
            }
        }
        return true
    }
}
