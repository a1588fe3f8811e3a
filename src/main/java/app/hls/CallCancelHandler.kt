/*
 * Cancels the wrapped OkHttp call whenever invoked with any throwable.
 */
package app.hls

import okhttp3.Call

class CallCancelHandler(private val call: Call) : (Throwable) -> Unit {

    override fun invoke(cause: Throwable) {
        call.cancel()
    }
}
