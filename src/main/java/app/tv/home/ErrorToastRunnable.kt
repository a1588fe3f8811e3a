/*
 * Shows the update-check failure toast with the exception's message, but only while the fragment
 * is still added.
 */
package app.tv.home

import java.io.IOException
import com.belvidor.akiyama.R

class ErrorToastRunnable(
    private val fragment: MoreFragment2,
    private val exception: IOException
) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        fragment.showCustomToast(fragment.getString(R.string.update_check_error, exception.message))
    }
}
