/*
 * When the keyboard's search action fires, it starts an immediate, keyboard-hiding search on the
 * given ManualLinkBottomSheet and consumes the action.
 */
package app.anilist.search

class SearchEditorActionListener2(private val dialog: ManualLinkBottomSheet) : android.widget.TextView.OnEditorActionListener {
    override fun onEditorAction(v: android.widget.TextView?, actionId: Int, event: android.view.KeyEvent?): Boolean {
        if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
            dialog.performSearch(null, true)
            return true
        }
        return false
    }
}
