/*
 * A single click listener that chooses its action by kind and casts target to the matching screen.
 * Kind 0 throws, 1 opens the concurrent-downloads dialog on a SettingsActivity, 2 finishes a
 * DetailActivity, 3 calls setReadMode(2) on a MangaReaderActivity, and any other value loads the
 * next discovery page of a TvSearchFragment. A target of the wrong type makes the cast throw
 * ClassCastException when the view is clicked.
 */
package app.tasks

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.tv.home.TvSearchFragment
import app.ui.handlers3.DispatchClickListener
import app.ui.handlers3.MultiActionClickListener
import app.ui.handlers3.SetDownloadsOneClickListener
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity

class ActionClickListener2(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        when (kind) {
            0 -> {
                // Stood for a click handler of media3's PlayerControlViewLayoutManager, which is
                // package-private.
                throw UnsupportedOperationException("PlayerControlViewLayoutManager is package-private")
            }
            1 -> {
    val self = target as SettingsActivity
    val dialogView = self.layoutInflater.inflate(R.layout.layout_dialog_set_queued_downloads, null)
    val dialog = AlertDialog.Builder(self).setView(dialogView).create()
    val downloadsLean: View = dialogView.findViewById(R.id.downloads_lean)
    val downloadsBaseline: View = dialogView.findViewById(R.id.downloads_baseline)
    val downloadsSubscriber: View = dialogView.findViewById(R.id.downloads_subscriber)
    val downloadsDone: Button = dialogView.findViewById(R.id.dialog_done)
    // The stored count decides which of the three options is drawn highlighted. For example, 2
    // highlights only the baseline option, and a value outside 1 to 3 highlights none.
    val concurrentDownloads = Prefs.getConcurrentDownloads()
    downloadsLean.setBackgroundResource(
        if (concurrentDownloads == 1) R.drawable.rounded_rectangle_highlighted else R.drawable.rounded_rectangle
    )
    downloadsBaseline.setBackgroundResource(
        if (concurrentDownloads == 2) R.drawable.rounded_rectangle_highlighted else R.drawable.rounded_rectangle
    )
    downloadsSubscriber.setBackgroundResource(
        if (concurrentDownloads == 3) R.drawable.rounded_rectangle_highlighted else R.drawable.rounded_rectangle
    )
    // Each option listener gets both the activity and the dialog. The Done button uses
    // app.tasks.MultiActionClickListener with kind 3, not the handlers3 class of the same name
    // imported above.
    downloadsLean.setOnClickListener(SetDownloadsOneClickListener(self, dialog))
    downloadsBaseline.setOnClickListener(MultiActionClickListener(0, self, dialog))
    downloadsSubscriber.setOnClickListener(DispatchClickListener(0, self, dialog))
    downloadsDone.setOnClickListener(app.tasks.MultiActionClickListener(dialog, 3))
    dialog.show()
    val window = dialog.window
    if (window != null) {
        // The window is changed after show(). The transparent background removes the default
        // dialog frame, and setLayout makes the dialog full width with its height fitted to the
        // content.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    val window2 = dialog.window
    if (window2 != null) {
        window2.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }
}
            2 -> (target as DetailActivity).finish()
            3 -> (target as MangaReaderActivity).setReadMode(2)
            else -> {
    val searchFragment = target as TvSearchFragment
    // The next page is the current page plus one, so page 3 requests 4. Placeholders are shown
    // before the load starts.
    val i = searchFragment.searchViewModel.page
    searchFragment.showLoadingPlaceholders()
    searchFragment.searchViewModel.loadDiscoveryPage(i + 1)
}
        }
    }
}
