/*
 * Highlights settings rows on focus by scaling the view to 1.03 and raising its elevation to 10.
 * It also scrolls the settings scroll view so the view sits at its vertical center. Losing focus
 * restores scale 1.0 and elevation 0.
 */
package app.tv.ui

import android.graphics.Rect
import android.view.View
import android.widget.ScrollView
import app.animation.AnimationUtil
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity

internal class FocusHighlightListener(private val activity: TvSettingsActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, focused: Boolean) {
        if (focused) {
            AnimationUtil.animateScale(view!!, 1.03f, 1.03f, 200L)
            view.elevation = 10f
            val sv: ScrollView? = activity.findViewById(R.id.scrollView)
            if (sv != null) {
                try {
                    // Center the focused view inside the scroll view
                    val r = Rect()
                    view.getDrawingRect(r)
                    sv.offsetDescendantRectToMyCoords(view, r)
                    // Top 800, viewport 600 and view height 100 scroll to 550.
                    sv.smoothScrollTo(0, r.top - sv.height / 2 + view.height / 2)
                } catch (ignored: IllegalArgumentException) {
                }
            }
        } else {
            AnimationUtil.animateScale(view!!, 1.0f, 1.0f, 200L)
            view.elevation = 0f
        }
    }
}
