/*
 * Runs small view updates on whatever thread posts it, chosen by kind. Kind 0 sets the same retry
 * state on the gate screen as UiTask kind 0, kind 1 asks the input method to show the keyboard for
 * a view, and other kinds hide a TextView. Because target is typed as KeyEvent.Callback, both
 * activities and views can be passed in.
 */
package app.gate.handlers

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity

class ViewTask(val target: KeyEvent.Callback, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as InitialGateActivity
                activity.sessionMissing = true
                val binding = activity.binding
                binding.continueButton.isEnabled = true
                binding.continueButton.text = activity.getString(R.string.gate_retry_session)
            }
            1 -> {
                val view = target as View
                val imm = view.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Flag 0 requests the keyboard without the implicit or forced options.
                imm.showSoftInput(view, 0)
            }
            else -> (target as TextView).visibility = View.GONE
        }
    }
}
