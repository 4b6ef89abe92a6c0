/*
 * This activity shows one category's videos in a two-column grid and pages them ten at a time
 * inside a pull-to-refresh layout. On the first load and on retry, it checks connectivity and then
 * launches getDataList in a main-thread coroutine. Refresh and load-more gestures first set page
 * and then go through refresh, which checks connectivity and calls loadVideoList. That method asks
 * for the page, stops the spinner, replaces or extends videos, and turns load-more on or off. An
 * EventBus subscription redraws the grid, and onDestroy unregisters it and cancels both jobs.
 */
package com.app.ui.video

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qs.callshow.wowfun.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.data.model.ColumnListResponse
import com.data.model.MessageEvent
import com.data.model.VideoListResponse
import com.telderix.videolist.VideoListActivity as VideoDetailActivity
import com.app.main.base.BaseActivity

import java.util.UUID
import java.util.concurrent.TimeoutException

import javax.net.ssl.SSLHandshakeException

import app.network.api.ServiceFactory
import app.common.helper.ClickHelper
import app.util.view.StatusBarHelper
import common.util.LogUtils
import app.list.column.SubColumnAdapter
import app.ui.main.home.getDataList
import com.adapter.list.VideoAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VideoListActivity : BaseActivity() {
    var columnAdapter: SubColumnAdapter? = null
    private var adapter: VideoAdapter? = null
    var categoryId: String? = null
    var columns = mutableListOf<ColumnListResponse.DataDTO.ColsDTO>()
    private var videos = mutableListOf<VideoListResponse.DataDTO>()
    /**
     * This is the zero-based page index sent as "px". A value of 0 replaces the list and anything
     * higher appends to it. For example, after two load-mores page is 2, so the third block of ten
     * is requested.
     */
    var page = 0
    /**
     * Each launch overwrites these references, so onDestroy cancels only the most recent
     * getDataList job and the most recent list job.
     */
    private var networkJob: Job? = null
    private var loadJob: Job? = null

    /**
     * Events are delivered on the main thread because the adapter is touched here. Only the
     * "setCallPhone" message causes a redraw, and every other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        if(event.message == "setCallPhone"){
            LogUtils.log("update list "+event.message)
            adapter?.notifyDataSetChanged()
        }
    }
    override fun initViews(savedInstanceState: Bundle?) {
        val rl =findViewById<RelativeLayout>(R.id.rl_classify_top)
        StatusBarHelper.setStatusBarPadding(this,rl)
        StatusBarHelper.setLightStatusBar(this, true)
        columns.clear()

        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        (findView(R.id.rcv_video) as RecyclerView).apply {
            layoutManager = GridLayoutManager(this@VideoListActivity, 2)
            adapter = VideoAdapter().also { this@VideoListActivity.adapter = it }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The retry button passes true, so a toast appears if the device is still offline, which
        // the silent first load does not do.
        ClickHelper.setOnClick(findViewById<TextView>(R.id.tv_try_again), object : ClickHelper.Callback {
            override fun onClick() {
                loadData(true)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply{
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 0 is what makes loadVideoList replace the list instead of
                    // appending.
                    page = 0
                    refresh()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is advanced before the request, so loadVideoList fetches the next
                    // page; a failed request takes it back.
                    page++
                    refresh()
                }
            })
        }


    }

    /**
     * The no-argument form loads silently: when offline, only the no-network panel is shown.
     */
    override fun loadData() {
        loadData(false)
    }



  
    /**
     * Both branches swap the visibility of the list and the no-network panel, so exactly one of
     * them is shown.
     */
    private fun loadData(shouldToast: Boolean?){
        if(LogUtils.isNetworkAvailable()){
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.GONE
            networkJob = CoroutineScope(Dispatchers.Main).launch {
                getDataList()
            }
        }else{
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.VISIBLE
            if(shouldToast!!){
                Toast.makeText(this,"请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }


    //获取分类影片信息
    fun loadVideoList() {
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                // 获取影片信息
                val map = hashMapOf(
                    "a" to "YOUR_APP_ID",
                    "id" to categoryId!!,
                    "px" to page,
                    "ps" to 10,
                    "tc" to UUID.randomUUID().toString().replace("-",""),
                )
                // The page variable was already set by the gesture before this call, so the same
                // value selects which spinner to stop below.
                val response = ServiceFactory(4).create().getVideoList(map)
                if(page == 0){
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                }else{
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                }
                response.data?.let {
                    // 是否有更多数据
                    if(it.size < 10) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
                    }else{
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
                    }

                    if(page == 0){
                        // On page 0, videos becomes the response list itself through a cast rather
                        // than a copy, so later addAll calls append to that list.
                        videos = it as MutableList<VideoListResponse.DataDTO>
                        adapter?.eЖФ0ɥɛpgㅾkㅼ(videos)
                        findViewById<RecyclerView>(R.id.rcv_video).scrollToPosition(0)
                    }else{
                        videos.addAll(it as MutableList<VideoListResponse.DataDTO>)
                        adapter?.ɥɛㆆФ0ㆇㆆtɕsㆃ(videos)
                    }
                    // The click handler reads the videos property when clicked, so it always sees
                    // the latest list, not the one from this load. The player gets a copy, since
                    // it appends its own next pages to the list it is handed.
                    adapter!!.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                            VideoDetailActivity.start(this@VideoListActivity,videos.toMutableList(),position,categoryId,page)
                        }
                    })


                }
            } catch (e: Exception) {
                // The spinner is stopped on failure too, so the layout does not stay stuck in its
                // refreshing or loading state.
                if(page == 0){
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                }else{
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    // The page that failed is asked for again by the next load-more.
                    page--
                }

                // Only timeout and SSL handshake errors switch to the no-network panel. Any other
                // exception leaves the current list on screen.
                when (e) {
                    is TimeoutException, is SSLHandshakeException -> {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    //刷新列表数据
    private fun refresh(){
        // Unlike loadData, this path never shows a toast when offline. It only swaps the panels.
        if(LogUtils.isNetworkAvailable()){
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.GONE
            loadVideoList()
        }else{
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.VISIBLE
        }
    }

    /**
     * Unregistering and cancelling before super.onDestroy stops events and coroutine results from
     * reaching this activity's views once it is torn down.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        networkJob?.cancel()
        loadJob?.cancel()
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.activity_video_list

    /**
     * This lets code holding an instance trigger the private refresh through a static call.
     */
    companion object {
        @JvmStatic
        fun refresh(activity: VideoListActivity) = activity.refresh()
    }

    /**
     * The cache is keyed by view id and filled on first lookup. Repeated findView calls for the
     * same id return the stored view without searching the hierarchy again.
     */
    private var viewCache = mutableMapOf<Int, View>()

    // Looks up a view once and reuses it afterwards
    fun findView(id: Int): View {
        return viewCache.getOrPut(id) {
            findViewById<View>(id)
        }
    }
}
