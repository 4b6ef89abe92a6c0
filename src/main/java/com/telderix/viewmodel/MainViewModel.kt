package com.telderix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.feedback.UpdateRemoteSource
import app.feedback.update.MainUpdateCoroutine
import com.app.model.ConfigResponse
import com.app.model.VersionRequest
import common.livedata.DataHolder

class MainViewModel(val mainRepository: UpdateRemoteSource) : BaseViewModel() {
    /**
     * Keeps the last ConfigResponse and replays it to each new observer.
     */
    val mainLiveData: MutableLiveData<ConfigResponse> = DataHolder()

    /** Asks the server for the version config; the answer reaches mainLiveData, a failure a toast. */
    fun checkVersion(request: VersionRequest) = launchUI { MainUpdateCoroutine(this@MainViewModel, request).fetch() }
}
