/*
 * Loads the column list from the service and shows it as a one-row selectable grid on the
 * activity, then loads the first column's videos. Top-level columns come first, followed by the
 * children of one group column. The activity's columns, columnAdapter, categoryId and page fields
 * carry the state between the first load and later clicks. Timeouts and SSL handshake failures
 * switch the screen to the no-network view.
 */
package app.ui.main.home

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import app.adapter.base.list.core.listener.ItemClickListener
import app.list.column.SubColumnAdapter
import app.network.api.ServiceFactory

import com.data.model.ColumnListResponse
import com.app.ui.video.VideoListActivity
import com.qs.callshow.wowfun.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeoutException

import javax.net.ssl.SSLHandshakeException

import common.util.LogUtils

/** The grid's first load: its columns, then the first column's videos. */
suspend fun VideoListActivity.getDataList() {
    try {
        val hashMap = HashMap<String, Any>()
        hashMap.put("a", "YOUR_APP_KEY")
        hashMap.put("id", "318633")
        hashMap.put("px", 0)
        hashMap.put("ps", 20)
        // A UUID string without its four dashes leaves 32 hex characters.
        hashMap.put("tc", UUID.randomUUID().toString().replace("-", ""))
        val service = ServiceFactory(4).create()

        val response = service.getColumnList(hashMap)
        if (response.data?.cols != null) {
            // Column "318629" is a group whose children are shown after the other columns
            val colsDTOList = response.data?.cols!!.filter { it.id != "318629" }
            val subGroups = response.data?.cols!!.filter { it.id == "318629" }
            // The response must contain that group; if it does not, indexing throws and the catch
            // below ends the load with nothing shown.
            var subCols = subGroups[0].cols as List<ColumnListResponse.DataDTO.ColsDTO>

            columns.addAll(colsDTOList)
            // Subtraction builds a new list, so the loop keeps walking the original list and drops
            // every child with that name.
            for (cols in subCols) {
                if (cols.name == "美女") {
                    subCols = subCols - cols
                }
            }
            // For example, [A, group{X, filtered, Y}, B] gives columns [A, B, X, Y].
            columns.addAll(subCols)

            val rcvSub = findViewById<RecyclerView>(R.id.rcv_sub)

            // The span count equals the number of columns, so all columns fit in a single row.
            rcvSub.layoutManager = GridLayoutManager(
                this,
                columns.size,
                GridLayoutManager.VERTICAL,
                false
            )
            columnAdapter = SubColumnAdapter()
            findViewById<RecyclerView>(R.id.rcv_sub).adapter = columnAdapter

            columns[0].selected = true
            // categoryId must be set before loadVideoList so the first load uses the first column.
            categoryId = columns[0].id
            LogUtils.log("subid " + columns[0].id)
            columnAdapter?.submitItems(columns)
            loadVideoList()
            val listener = object : ItemClickListener {
                override fun onItemClicked(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int,
                ) {
                    categoryId = columns[position].id
                    for (cols in columns) {
                        cols.selected = cols.id == categoryId
                    }
                    LogUtils.log("subid click $categoryId")
                    // Switching columns restarts paging from zero.
                    page = 0
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.ㅻㆄㅾɥɛlㅽЛИy()
                    VideoListActivity.refresh(this@getDataList)
                    columnAdapter?.notifyDataSetChanged()
                }
            }

            columnAdapter?.itemClickListener = listener
        }
    } catch (e: Exception) {
        // Other exceptions are swallowed with no change to the screen.
        if (e is TimeoutException || e is SSLHandshakeException) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.VISIBLE
        }
    }
}
