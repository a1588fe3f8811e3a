package app.activity.contracts

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {

    abstract fun createIntent(context: Context, input: I): Intent

    // Returns a result without launching the intent, or null to launch it.
    open fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? = null

    /**
     * Wrapping the value lets a null result be told apart from "launch the intent".
     */
    class SynchronousResult<T>(val value: T)

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

}
