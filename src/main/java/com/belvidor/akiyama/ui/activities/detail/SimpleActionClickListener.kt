/*
 * Selector 0 clears raw selection on a DetailActivity target. Any other value dismisses a Dialog
 * target, as the history dialog's cancel button does.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.app.Dialog
import android.view.View

class SimpleActionClickListener(private val target: Any, val selector: Int) : View.OnClickListener {
    override fun onClick(it: View?) {
        return when(selector) {
            0 -> {
                (target as DetailActivity).viewModel.setRawSelected(false)
            }
            else -> {
                (target as Dialog).dismiss()
            }
        }
    }
}
