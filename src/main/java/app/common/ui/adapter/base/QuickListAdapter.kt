package app.common.ui.adapter.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A one-layout list adapter on BaseRecyclerViewAdapterHelper. */
abstract class QuickListAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {
    /** Shows [list] in place of the current items. */
    fun eЖФ0ɥɛpgㅾkㅼ(list: Collection<T>?) = setList(list)
}
