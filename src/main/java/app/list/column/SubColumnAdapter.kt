/*
 * Shows column names from ColsDTO items, marks a row selected when its item's selected flag is
 * set, and passes item taps on to itemClickListener. The listener is read at tap time, so it can
 * be set or changed after construction.
 */
package app.list.column

import android.widget.TextView
import app.adapter.base.list.core.listener.ItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.ColumnListResponse.DataDTO.ColsDTO
import com.qs.callshow.wowfun.R

/** The grid's columns; the selected one stands out. */
class SubColumnAdapter : BaseQuickAdapter<ColsDTO, BaseViewHolder>(R.layout.item_video_column) {
    var itemClickListener: ItemClickListener? = null

    init {
        setOnItemClickListener { adapter, view, position -> itemClickListener?.onItemClicked(adapter, view, position) }
    }

    /**
     * Replaces the whole list. convert reads selected only at bind time, so a changed flag shows
     * only after a resubmit or a refresh.
     */
    fun submitItems(items: List<ColsDTO>) = setList(items)

    override fun convert(holder: BaseViewHolder, item: ColsDTO) {
        holder.getView<TextView>(R.id.tv_column_name).apply {
            text = item.name
            isSelected = item.selected
        }
    }
}
