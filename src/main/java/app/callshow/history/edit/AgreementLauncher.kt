/*
 * Deletes the videos selected in the host list from the JSON history stored under
 * "history_manager" when the confirm dialog is accepted. onConfirm joins the selected ids into one
 * string. For each id it clears the incoming-call video setting if that video matches, then
 * removes the matching history record and writes the list back. loadHistory parses the stored JSON
 * each time it is called. After all ids are handled, the host refreshes its selection UI.
 */
package app.callshow.history.edit

import android.text.TextUtils
import android.widget.TextView
import app.callshow.storage.CallShowPaths
import app.dialog.confirm.CallShowDialog
import common.util.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qs.callshow.wowfun.R
import com.data.model.MessageEvent
import com.data.model.VideoListResponse
import com.videoshow.ui.history.VideoHost
import org.greenrobot.eventbus.EventBus

/**
 * 执行编辑态下的删除流程
 */
class AgreementLauncher(val host: VideoHost) : CallShowDialog.OnConfirmListener {

    override fun onConfirm() {
        if (host.videos.size <= 0) return

        // 收集选中视频的 ID
        var selectedIds = ""
        // isSelected must be non-null for every video; selecting ids 3 and 7 builds "3,7,".
        host.videos.filter { it.isSelected!! }.forEach { dto ->
            selectedIds = selectedIds + dto.id.toString() + ","
        }
        if (selectedIds.isEmpty()) return

        // 逐个处理选中的 ID，空 ID 直接跳过
        for (id in selectedIds.split(",")) {
            // The trailing comma makes split return a final empty string: "3,7," gives
            // ["3","7",""], and the empty entry is skipped.
            if (id.isEmpty()) continue

            val editView = host.findViewById<TextView>(R.id.tv_edit)
            editView.isEnabled = false

            // 查找当前来电视频在历史记录中的 ID
            val callPhoneUrl = LogUtils.getString("CallPhoneVideo")
            // History is reloaded on each pass, so records removed for earlier ids are already
            // gone.
            val history = loadHistory()
            var callPhoneId: String? = null
            if (history.size > 0) {
                // If several entries share the stored path, the last match wins.
                for (item in history) {
                    if (TextUtils.equals(callPhoneUrl, CallShowPaths.videoPath(item.url))) {
                        callPhoneId = item.id
                    }
                }
            }
            // 删除的是当前来电视频时清除来电设置
            if (id == callPhoneId) {
                // Clears the stored call video and posts a setCallPhone event.
                LogUtils.put("CallPhoneVideo", "")
                EventBus.getDefault().post(MessageEvent.getInstance("setCallPhone"))
            }

            // 按 ID 查找历史记录中的条目
            val beans = loadHistory()
            var bean: VideoListResponse.DataDTO? = null
            if (beans.size > 0) {
                for (item in beans) {
                    if (TextUtils.equals(id, item.id.toString())) {
                        bean = item
                    }
                }
            }
            // A history entry with this id has to exist here; otherwise the !! throws outside the
            // try block.
            val target = bean!!

            // 从历史记录中移除该条目并保存
            try {
                val records = loadHistory()
                var removed: VideoListResponse.DataDTO? = null
                for (item in records) {
                    if (item.id == target.id) {
                        removed = item
                    }
                }
                if (removed != null) {
                    records.remove(removed)
                }
                // An emptied list is stored as an empty string, which loadHistory reads back as a
                // new empty list.
                if (records.size > 0) {
                    if (!records.isEmpty()) {
                        LogUtils.put("history_manager", Gson().toJson(records))
                    }
                } else {
                    LogUtils.put("history_manager", "")
                }
            } catch (e: Exception) {
            }
        }

        host.updateSelectionUi()
    }

    /**
     * Returns an empty ArrayList when nothing is stored; otherwise Gson parses the JSON into a
     * mutable list of DataDTO.
     */
    private fun loadHistory(): MutableList<VideoListResponse.DataDTO> {
        val historyJson = LogUtils.getString("history_manager")
        if (TextUtils.isEmpty(historyJson)) return ArrayList()
        return Gson().fromJson(
            historyJson,
            object : TypeToken<MutableList<VideoListResponse.DataDTO>>() {}.type
        )
    }
}
