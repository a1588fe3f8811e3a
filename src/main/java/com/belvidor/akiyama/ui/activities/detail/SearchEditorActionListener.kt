/*
 * Handles the Done action of the detail search field: it clears the field's focus, hides the
 * divider and closes the soft keyboard.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

class SearchEditorActionListener(private val activity: DetailActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Returning true marks Done as consumed, while any other action returns false so the
        // default handling still runs.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.binding.queryInput.clearFocus()
            activity.binding.dividerView.visibility = View.GONE
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.binding.queryInput.windowToken, 0)
            true
        } else {
            false
        }
    }
}
