/*
 * Starts a FeedbackFetchCoroutine through launchUI for each feedback bean and passes this view
 * model to it, which is how the coroutine reaches feedbackLiveData.
 */
package com.telderix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.feedback.FeedbackRepository
import app.feedback.update.FeedbackFetchCoroutine
import com.app.model.FeedbackBean
import common.livedata.DataHolder

class FeedbackViewModel(val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    val feedbackLiveData: MutableLiveData<String> = DataHolder()

    /** Sends the feedback; the server's answer reaches feedbackLiveData. */
    fun feedback(bean: FeedbackBean) = launchUI { FeedbackFetchCoroutine(this@FeedbackViewModel, bean).fetch() }
}
