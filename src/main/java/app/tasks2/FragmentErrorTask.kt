/*
 * Runnable whose kind picks the action: for any kind other than 0, first is cast to MoreFragment
 * and second to IOException, and the exception's message is shown as a formatted error toast.
 */
package app.tasks2

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import java.io.IOException

class FragmentErrorTask(val kind: Int, val first: Any, val second: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Stood for a library event dispatch (onItemReleased) that the minified build leaves
                // unnamed.
                throw UnsupportedOperationException("unnamed library event")
            }
            else -> {
                val fragment = first as MoreFragment
                val e = second as IOException
                val msg = e.message
                // A null exception message becomes an empty string, so the format string still
                // fills its placeholder.
                val template = fragment.getString(R.string.error_format, msg ?: "")
                fragment.showToast(template)
            }
        }
    }
}
