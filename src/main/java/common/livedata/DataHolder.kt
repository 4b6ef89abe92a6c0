package common.livedata

import androidx.lifecycle.MutableLiveData

/** The view models' live data that the fetch coroutines fill, on the main thread. */
class DataHolder<T> : MutableLiveData<T>() {
    fun setData(data: T?) {
        value = data
    }
}
