package app.navigation

import android.view.View

/**
 * Runs one of several small actions on [target], chosen by [mode].
 */
class RunnableTask(val target: Any, val mode: Int) : Runnable {
    /**
     * The mode picks both the action and the type target must have, so a mismatched pair throws
     * ClassCastException. Only mode 2 is the app's own; the others stood for library internals.
     */
    override fun run() {
        when (mode) {
            0 -> {
                // Stood for a library call that the minified build leaves unnamed.
                throw UnsupportedOperationException("unnamed library call")
            }

            1 -> {
                // Stood for a Unity Ads load-state callback, which Unity Ads keeps internal.
                throw UnsupportedOperationException("Unity Ads load state is internal")
            }

            2 -> {
                target as View
                // Alpha is reset so that the view is fully opaque when it is shown again.
                target.visibility = View.GONE
                target.alpha = 1f
            }

            else -> {
                // Stood for Unity Ads' load timeout, which Unity Ads keeps internal.
                throw UnsupportedOperationException("Unity Ads load timeout is internal")
            }
        }

    }
}
