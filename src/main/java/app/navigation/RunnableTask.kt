package app.navigation

import android.view.View
import com.unity3d.services.ads.operation.load.LoadModuleDecoratorTimeout
import com.unity3d.services.ads.operation.load.LoadOperationState

/**
 * Runs one of several small actions on [target], chosen by [mode].
 */
class RunnableTask(val target: Any, val mode: Int) : Runnable {
    /**
     * The mode picks both the action and the type target must have, so a mismatched pair throws
     * ClassCastException. Any mode other than 0 to 2 runs the timeout action.
     */
    override fun run() {
        when (mode) {
            0 -> {
                target as I6.f_2
                target.a(true)
            }

            1 -> {
                target as R3.e_2
                if (target.o) {
                    target.f.invoke(R3.h_2.READY)
                    target.h.invoke()
                }
            }

            2 -> {
                target as View
                // Alpha is reset so that the view is fully opaque when it is shown again.
                target.visibility = View.GONE
                target.alpha = 1f
            }

            else -> {
                LoadModuleDecoratorTimeout.a(target as LoadOperationState)
            }
        }

    }
}
