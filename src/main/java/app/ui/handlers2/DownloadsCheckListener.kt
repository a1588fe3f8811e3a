/*
 * Keeps the view model's mangaOnly flag in step with the radio group.
 */
package app.ui.handlers2

import android.widget.RadioGroup
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.downloads.DownloadsViewModel
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment

/** Sets the view model's filter flag from the checked radio button. */
class DownloadsCheckListener(val fragment: DownloadsFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Only the manga button sets true, and any other id, including -1 when the group is
        // cleared, sets false.
        val isChecked = checkedId == R.id.btn_filter_manga
        (fragment.viewModel).mangaOnly.value = isChecked
    }
}
