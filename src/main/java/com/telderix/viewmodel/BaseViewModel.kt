/*
 * Gives view models a launchUI helper that runs a block in viewModelScope, so the work is
 * cancelled when the view model is cleared; the returned Job allows cancelling or joining.
 */
package com.telderix.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * 在 viewModelScope 中启动协程
     */
    fun launchUI(blk: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            blk()
        }
    }
}
