/*
 * Finishes the about activity when the attached view is clicked.
 */
package app.about

import android.view.View
import com.belvidor.akiyama.ui.activities.about.AboutActivity

class AboutCloseListener(val activity: AboutActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
