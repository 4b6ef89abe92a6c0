package app.unit.select.model

import app.unit.select.UnitItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qs.callshow.wowfun.R

/**
 * The unit picker's list: each row shows a unit's name and symbol; a selected unit's row is marked.
 */
class CalendarPanel : BaseQuickAdapter<UnitItem, BaseViewHolder>(R.layout.item_unit) {

    var itemClickListener: OnItemClickListener?
        get() = getOnItemClickListener()
        set(value) = setOnItemClickListener(value)

    override fun convert(holder: BaseViewHolder, item: UnitItem) {
        holder.setText(R.id.tv_unit_name, "${item.name}  ${item.unit}")
        holder.itemView.isSelected = item.isSelected == true
    }
}
