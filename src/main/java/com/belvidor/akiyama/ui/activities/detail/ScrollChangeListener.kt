/*
 * Hides the activity's options panel on every scroll change and ignores the positions passed in.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View

/**
 * Forwards scroll changes to the activity.
 */
class ScrollChangeListener(private val activity: DetailActivity) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        activity.hideOptionsPanel()
    }
}
