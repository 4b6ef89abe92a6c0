/*
 * Loads one page of videos for the fragment's column through a suspending service call and applies
 * it to the fragment's list, adapter and refresh layout. The fragment's pageIndex chooses the
 * path: 0 replaces the list and ends a pull-to-refresh, and any other value appends and ends a
 * load-more. Failures stop the spinner, and network errors also swap in the no-network view.
 */
package app.video.list

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.telderix.videolist.VideoListActivity
import com.qs.callshow.wowfun.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.data.model.VideoListResponse
import app.video.list.feed.PermissionFragment
import java.util.HashMap
import java.util.UUID
import app.network.api.ServiceFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 获取列表数据（协程版本）
 */
suspend fun PermissionFragment.getDataList() {
    try {
        /**
         * 获取视频列表数据
         */
        val params = HashMap<String, Any>()
        params["a"] = "YOUR_APP_KEY"
        // A null columnId throws here and ends up in the catch block, which then only stops the
        // spinner.
        params["id"] = columnId!!
        // px carries the fragment's current pageIndex, and ps is a fixed count of 10 that the size
        // check below compares against.
        params["px"] = pageIndex
        params["ps"] = 10
        // A fresh 32-character hex value, taken from a random UUID with its hyphens stripped, is
        // made on every call.
        params["tc"] = UUID.randomUUID().toString().replace("-", "")
        
        val service = ServiceFactory(4).create()
        val result = service.getVideoList(params)
        
        // The spinner is stopped before the null check, so a reply without data still ends the
        // refresh or load-more.
        if (pageIndex == 0) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }
        // An empty list is not null, so it passes on: it turns load-more off and, on page 0,
        // clears the list.
        if (null == result.data) return

        // Fewer than the 10 requested items marks the last page: 7 items turn load-more off, and
        // 10 keep it on.
        if (result.data!!.size < 10) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
        }

        if (pageIndex == 0) {
            videoList = result.data as MutableList<VideoListResponse.DataDTO>
            videoAdapter?.updateList(videoList)
            requireView().findViewById<RecyclerView>(R.id.rcv_video).scrollToPosition(0)
        } else {
            videoList.addAll(result.data as MutableList<VideoListResponse.DataDTO>)
            videoAdapter?.appendList(videoList)
        }

        // The listener is set again after each successful load. At click time it reads videoList,
        // columnId and pageIndex from the fragment, so it opens the player on the list as it
        // stands then, at position i.
        videoAdapter!!.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                VideoListActivity.start(requireContext(), videoList, i, columnId, pageIndex)
            }
        }
    } catch (e: Exception) {
        // A cancelled load stays cancelled.
        if (e is kotlinx.coroutines.CancellationException) throw e
        if (pageIndex == 0) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }
        
        // Catch and handle network errors gracefully: a socket timeout, an unknown host or any
        // other failure to reach the server shows the no-network view.
        if (e is java.util.concurrent.TimeoutException || 
            e is javax.net.ssl.SSLHandshakeException || e is java.io.IOException) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.VISIBLE
        }
    }
}
