/*
 * When a view gains focus, it is scaled to 1.05 over 200 ms, raised to elevation 4, and the
 * activity's scroll view is smoothly scrolled to centre it vertically. On focus loss, the scale
 * returns to 1 and the elevation to 0.
 */
package app.tv.ui

import android.graphics.Rect
import android.view.View
import android.widget.ScrollView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity
import app.animation.AnimationUtil

class FocusScaleListener(val activity: TvSubtitleSettingsActivity) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            AnimationUtil.animateScale(view, 1.05f, 1.05f, 200L)
            view.elevation = 4f
            // The scroll view is looked up on each focus gain; if none is found, the view still
            // scales but nothing scrolls.
            val scrollView = activity.findViewById<ScrollView>(R.id.scroll_view)
            if (scrollView != null) {
                try {
                    val rect = Rect()
                    view.getDrawingRect(rect)
                    // Maps the view's rect into scroll view coordinates; for example, top 800,
                    // scroll height 600 and view height 100 give 800 - 300 + 50 = 550.
                    scrollView.offsetDescendantRectToMyCoords(view, rect)
                    scrollView.smoothScrollTo(
                        0,
                        rect.top - scrollView.getHeight() / 2 + view.getHeight() / 2
                    )
                } catch (ignored: IllegalArgumentException) {
                } // Evita crash si la vista no es descendiente del ScrollView
            }
        } else {
            AnimationUtil.animateScale(view, 1f, 1f, 200L)
            view.elevation = 0f
        }
    }
}
