package app.adapter.base.list.core.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/** A tap on an item of a list adapter. */
interface ItemClickListener {
    fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
