/*
 * Binds a repository and a bean so that invoking the object later sends that feedback request.
 */
package app.feedback

import com.app.model.NetworkResult
import com.app.model.FeedbackBean

internal class FeedbackSuspendLambda(
    private val repository: FeedbackRepository,
    private val bean: FeedbackBean
) {
    suspend operator fun invoke(): NetworkResult<String?> {
        return repository.requestFeedback(bean)
    }
}
