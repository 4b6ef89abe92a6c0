package com.videoshow.ui.history

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callshow.history.click.BackClickListener
import app.callshow.history.click.FinishClickListener
import app.callshow.history.edit.AgreementLauncher
import app.dialog.confirm.CallShowDialog
import app.helper.common.HistoryListType
import com.app.main.base.BaseActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.VideoListResponse.DataDTO
import com.google.gson.Gson
import com.qs.callshow.wowfun.R
import common.util.LogUtils

/** The call-show history: the videos set as call show (`history_manager`); edit mode deletes ticked ones. */
class VideoHost : BaseActivity() {
    val videos = mutableListOf<DataDTO>()
    private var editing = false

    private val adapter = object : BaseQuickAdapter<DataDTO, BaseViewHolder>(R.layout.item_video_history, videos) {
        override fun convert(holder: BaseViewHolder, item: DataDTO) {
            holder.setText(R.id.tv_video_name, item.nm).setGone(R.id.cb_select, !editing)
            holder.getView<CheckBox>(R.id.cb_select).isChecked = item.isSelected == true
            Glide.with(holder.itemView).load(item.pvurl).into(holder.getView<ImageView>(R.id.iv_cover))
        }
    }

    override fun getLayoutId() = R.layout.activity_video_history

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "来电秀记录"
        findViewById<View>(R.id.iv_back).setOnClickListener(BackClickListener(this))
        findViewById<View>(R.id.tv_go_set).setOnClickListener(FinishClickListener(this))
        findViewById<RecyclerView>(R.id.rcv_history).also {
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (!editing) return
                videos[position].isSelected = videos[position].isSelected != true
                updateSelectionUi()
            }
        })
        findViewById<View>(R.id.tv_edit).setOnClickListener {
            editing = !editing
            videos.forEach { it.isSelected = false }
            updateSelectionUi()
        }
        findViewById<View>(R.id.tv_delete).setOnClickListener {
            val dialog = CallShowDialog(this, 0)
            dialog.listener = AgreementLauncher(this)
            dialog.show()
            dialog.findViewById<TextView>(R.id.tv_title).text = "删除"
            dialog.findViewById<TextView>(R.id.tv_content).text = "确定删除选中的视频吗？"
        }
    }

    override fun loadData() = updateSelectionUi()

    /** Reloads the stored history keeping the ticks; shows the edit state, the count to delete, the empty state. */
    fun updateSelectionUi() {
        val ticked = videos.filter { it.isSelected == true }.map { it.id }
        val json = LogUtils.getString("history_manager")
        videos.clear()
        if (!json.isNullOrEmpty()) videos.addAll(Gson().fromJson<MutableList<DataDTO>>(json, HistoryListType().type))
        videos.forEach { it.isSelected = it.id in ticked }
        if (videos.isEmpty()) editing = false
        val edit = findViewById<TextView>(R.id.tv_edit)
        edit.isEnabled = videos.isNotEmpty()
        edit.text = if (editing) "完成" else "编辑"
        val delete = findViewById<TextView>(R.id.tv_delete)
        delete.visibility = if (editing) View.VISIBLE else View.GONE
        delete.text = "删除(${videos.count { it.isSelected == true }})"
        findViewById<View>(R.id.ll_empty).visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }
}
