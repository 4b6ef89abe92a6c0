package com.adapter.list

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.VideoListResponse.DataDTO
import com.qs.callshow.wowfun.R

/** The grid's videos, two a row: poster and name. */
class VideoAdapter : BaseQuickAdapter<DataDTO, BaseViewHolder>(R.layout.item_video_grid) {

    override fun convert(holder: BaseViewHolder, item: DataDTO) {
        holder.setText(R.id.tv_video_name, item.nm)
        Glide.with(context).load(item.pvurl).into(holder.getView<ImageView>(R.id.iv_video_cover))
    }

    /** A first page: [list] becomes the shown list. */
    fun eЖФ0ɥɛpgㅾkㅼ(list: MutableList<DataDTO>) = setNewInstance(list)

    /** A further page was added to [list]: it is shown anew. */
    fun ɥɛㆆФ0ㆇㆆtɕsㆃ(list: MutableList<DataDTO>) = setList(list)
}
