package app.tv.home

import android.view.View
import android.widget.EditText

/**
 * The search field's container is drawn as selected while the field has the focus.
 */
class EditTextFocusListener(private val editText: EditText) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        (editText.parent as? View)?.isSelected = hasFocus
    }
}
