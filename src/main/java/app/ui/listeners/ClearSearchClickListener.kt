/*
 * On click, clears focus from the optional text field and hides the soft keyboard for its window.
 * It then lowers the player's subtitle delay by 250 ms and refreshes the delay label.
 */
package app.ui.listeners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class ClearSearchClickListener(
    val editText: EditText?,
    val activity: PlayerActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        editText?.clearFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText?.windowToken, 0)
        activity.subtitleDelayMs -= 250L
        activity.updateDelayText()
    }
}
