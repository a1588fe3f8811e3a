/*
 * Routes a click by kind: 0 dismisses the dialog and then finishes the home activity with its
 * affinity tasks; any other kind passes the string argument to the keyboard adapter.
 */
package app.tv.ui

import android.app.Dialog
import android.view.View
import app.ui.listing.KeyboardAdapter
import com.belvidor.akiyama.ui.tv.activities.TvHomeActivity

internal class ActionClickListener(
    private val kind: Int,
    private val target: Any,
    private val argument: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as Dialog).dismiss().also { (argument as TvHomeActivity).finishAffinity() }
            else -> (target as KeyboardAdapter).onKeyClick(argument as String)
        }
    }
}
