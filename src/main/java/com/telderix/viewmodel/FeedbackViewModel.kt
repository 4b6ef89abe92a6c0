package com.telderix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.feedback.FeedbackRepository
import common.livedata.DataHolder

class FeedbackViewModel(val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    /**
     * Keeps the last feedback string and replays it to each new observer.
     */
    val feedbackLiveData: MutableLiveData<String> = DataHolder()
}
