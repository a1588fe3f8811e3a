/*
 * Expands or collapses a section on click, animating the layout change through a delayed
 * transition on the root and rotating the arrow between 0 and 90 degrees.
 */
package app.ui.listeners

import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup

class ToggleVisibilityClickListener(
  private val rootLayout: ViewGroup,
  private val contentView: View?,
  private val arrowView: View,
) : View.OnClickListener {
  override fun onClick(view: View) {
    TransitionManager.beginDelayedTransition(rootLayout)
    // With a null content view, the else branch runs on every click and only rotates the arrow to
    // 90.
    if (contentView?.visibility == View.VISIBLE) {
      contentView.visibility = View.GONE
      arrowView.animate().rotation(0f).start()
    } else {
      contentView?.visibility = View.VISIBLE
      arrowView.animate().rotation(90f).start()
    }
  }
}
