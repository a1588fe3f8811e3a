package app.ui.listeners

import android.text.method.PasswordTransformationMethod
import android.view.View

import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import textinput.PasswordFieldHolder

class PasswordToggleClickListener(
    val target: Any,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> (target as PlayerActivity).openPanel(0)
            else -> {
                // For any action other than 0, target must be a PasswordFieldHolder. A null field
                // makes the click a no-op.
                val holder = target as PasswordFieldHolder
                val editText = holder.passwordField
                if (editText != null) {
                    // The caret is saved first because replacing the transformation method can
                    // reset the selection.
                    val selectionEnd = editText.getSelectionEnd()
                    // Toggles between masked and plain text based on the current method.
                    if (editText.getTransformationMethod() is PasswordTransformationMethod) {
                        holder.passwordField?.setTransformationMethod(null)
                    } else {
                        holder.passwordField?.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }
                    // getSelectionEnd() returns -1 when the field has no selection, and that value
                    // is not restored.
                    if (selectionEnd >= 0) {
                        holder.passwordField?.setSelection(selectionEnd)
                    }
                    // Called after the swap so the holder sees the new masked or plain state.
                    holder.refreshState()
                }
            }
        }
    }
}
