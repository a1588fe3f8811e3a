/*
 * Focus listener that passes each focus change to the updateStyles callback.
 */
package app.ui.listeners

import android.view.View

class StyleFocusListener(
    val updateStyles: (Boolean) -> Unit
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        updateStyles(hasFocus)
    }
}
