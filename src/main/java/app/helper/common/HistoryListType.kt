package app.helper.common

import com.data.model.VideoListResponse
import com.google.gson.reflect.TypeToken

/** Gson type of the stored call-show history ("history_manager"). */
class HistoryListType : TypeToken<MutableList<VideoListResponse.DataDTO>>()
