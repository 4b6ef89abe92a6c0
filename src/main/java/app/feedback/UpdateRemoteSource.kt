/*
 * Fetches update config by running the repository call on the IO dispatcher, suspending until it
 * finishes, and hands back its NetworkResult unchanged, success or error.
 */
package app.feedback

import com.app.model.ConfigResponse
import com.app.model.NetworkResult
import com.app.model.VersionRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateRemoteSource(private val mainDatasource: FeedbackRepository) {
    suspend fun getUpdate(body: VersionRequest?): NetworkResult<ConfigResponse?> {
        val configResponseResult = withContext(Dispatchers.IO) {
            mainDatasource.requestUpdate(
                body
            )
        }
        if (configResponseResult is NetworkResult.Success) {
        }
        return configResponseResult
    }
}
