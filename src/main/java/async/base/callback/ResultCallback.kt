package async.base.callback

/** Receives the outcome of an asynchronous step. */
interface ResultCallback<T> {
    fun onResult(t: T)
}
