/*
 * Checks for an app update by sending the version request to the main repository on the IO
 * dispatcher, then either publishes the returned ConfigResponse to the main holder or shows a
 * toast.
 */
package app.feedback.update

import com.telderix.viewmodel.MainViewModel
import com.app.model.NetworkResult
import com.app.model.ConfigResponse
import com.app.model.VersionRequest
import common.livedata.DataHolder
import common.util.LogUtils
import kotlinx.coroutines.Dispatchers

/**
版本更新
 */
class MainUpdateCoroutine(
    private val viewModel: MainViewModel,
    private val body: VersionRequest
) {
    suspend fun fetch() {
        val result = LogUtils.withContext(Dispatchers.IO) {
            viewModel.mainRepository.getUpdate(body)
        }
        if (result is NetworkResult.Success) {
            (viewModel.mainLiveData as DataHolder<ConfigResponse>).setData(result.data)
        } else {
            // Every result that is not Success, whatever its cause, shows the same "already on the
            // latest version" toast.
            LogUtils.showToast("您已是最新版本")
        }
    }
}
