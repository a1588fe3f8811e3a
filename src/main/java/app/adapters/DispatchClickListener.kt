/*
 * One click listener serves two unrelated actions, chosen by type, with target and context cast to
 * whatever that action expects. A wrong pairing throws ClassCastException on click.
 */
package app.adapters

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class DispatchClickListener(
    val type: Int,
    val target: Any?,
    val context: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            // Type 0 is set by ServerAdapter: target is the adapter and context is the server that
            // was tapped.
            0 -> (target as ServerAdapter).onServerClick(context as Server)
            else -> {
                // Any other type clears focus from the edit field, hides the keyboard, adds 250 ms
                // to the player's subtitle delay and refreshes its label.
                val activity = context as PlayerActivity
                val editText = target as EditText?
                editText?.clearFocus()
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editText?.windowToken, 0)
                activity.subtitleDelayMs += 250L
                activity.updateDelayText()
            }
        }
    }
}
