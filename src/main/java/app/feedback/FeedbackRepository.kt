/*
 * Wraps the feedback and update-config API calls as NetworkResult values: each method builds a new
 * API from ServiceFactory, awaits its BaseResponse, and maps the response code to Success or
 * Error.
 */
package app.feedback

import com.core.http.BaseResponse
import com.app.model.ConfigResponse
import com.app.model.NetworkResult
import com.app.model.FeedbackBean
import com.app.model.VersionRequest
import app.network.api.ServiceFactory
import java.io.IOException

class FeedbackRepository {
    suspend fun requestFeedback(bean: FeedbackBean?): NetworkResult<String?> {
        val api = ServiceFactory(2).create()
        val response: BaseResponse<String?> = api.feedback(bean)
        // Only code 200 succeeds, possibly with null data; other codes become an IOException
        // Error, and exceptions thrown by the call propagate uncaught.
        return if (response.code == 200) {
            NetworkResult.Success(response.data)
        } else {
            NetworkResult.Error(IOException("Failed to get feedback" + response.message))
        }
    }

    suspend fun requestUpdate(body: VersionRequest?): NetworkResult<ConfigResponse?> {
        val api = ServiceFactory(2).create()
        val response = api.update(body)
        return if (response.code == 200) {
            NetworkResult.Success(response.data)
        } else {
            NetworkResult.Error(IOException("Failed to " + response.message))
        }
    }
}
