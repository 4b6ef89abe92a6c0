package app.adapter.base

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.SectionEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A list of section headers and items: entries that are [SectionEntity] headers are shown with
 * sectionHeadLayout and bound by [convertHeader], all others with itemLayout and [convert].
 */
abstract class BaseSectionAdapter<T, VH : BaseViewHolder>(
    private val sectionHeadLayout: Int,
    itemLayout: Int,
    data: MutableList<T>
) : BaseQuickAdapter<T, VH>(itemLayout, data) {

    override fun getDefItemViewType(position: Int): Int =
        if ((data[position] as? SectionEntity)?.isHeader == true) SectionEntity.HEADER_TYPE
        else super.getDefItemViewType(position)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        if (viewType == SectionEntity.HEADER_TYPE) createBaseViewHolder(parent, sectionHeadLayout)
        else super.onCreateDefViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (holder.itemViewType == SectionEntity.HEADER_TYPE) convertHeader(holder, getItem(position - headerLayoutCount))
        else super.onBindViewHolder(holder, position)
    }

    open fun convertHeader(holder: VH, item: T) {}
}
