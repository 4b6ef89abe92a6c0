package com.telderix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.feedback.UpdateRemoteSource
import com.telderix.model.ConfigResponse

class MainViewModel(val mainRepository: UpdateRemoteSource) : BaseViewModel() {
    /**
     * Keeps the last ConfigResponse and replays it to each new observer.
     */
    val mainLiveData = MutableLiveData<ConfigResponse>()
}
