/*
 * Each time it is run, moves focus to the subtitle text view in the details screen's binding.
 */
package app.tv.ui

import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class RequestDetailsFocusRunnable(val activity: TvDetailsActivity) :
    Runnable {
    public override fun run() {
        activity.binding.subtitleText.requestFocus()
    }
}
