/*
 * Holds a boolean callback and its value so that runOnUiThread can make the call later.
 */
package app.ui.handlers

internal class CallbackInvoker(private val callback: (Boolean) -> Unit, private val result: Boolean) : Runnable {
    override fun run() {
        callback(result)
    }
}
