/*
 * Asks the view model's feedback repository to submit the given bean on the IO dispatcher, then
 * stores the returned string in the view model's feedback holder.
 */
package app.feedback.update

import com.telderix.viewmodel.FeedbackViewModel
import com.app.model.NetworkResult
import com.app.model.FeedbackBean
import common.livedata.DataHolder
import common.util.LogUtils
import kotlinx.coroutines.Dispatchers

class FeedbackFetchCoroutine(
    private val viewModel: FeedbackViewModel,
    private val bean: FeedbackBean
) {
    suspend fun fetch() {
        val result = LogUtils.withContext(Dispatchers.IO) {
            viewModel.feedbackRepository.requestFeedback(bean)
        }
        // Only a Success result updates the holder; any other result leaves the old value in place
        // and shows nothing.
        if (result is NetworkResult.Success) {
            (viewModel.feedbackLiveData as DataHolder<String>).setData(result.data)
        }
    }
}
