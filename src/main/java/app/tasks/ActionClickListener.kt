/*
 * Runs one of several click actions, picked by the integer kind and applied to a target that must
 * be of the type that kind expects. Kind 1 puts a DownloadsFragment header into search mode. Any
 * kind other than 0 or 1 sends a TvSettingsActivity to a tracker dialog or to QR sign-in. Kind 0
 * always throws. A target of the wrong type fails with ClassCastException only when the click
 * happens.
 */
package app.tasks

import android.content.Context
import android.content.Intent
import android.view.View
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment
import com.belvidor.akiyama.ui.tv.activities.TvAuthQrActivity
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity

class ActionClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The cast in each branch is the only check that target fits kind.
        when (kind) {
            0 -> {
                // Stood for a click lambda of media3's PlayerControlView, which media3 keeps
                // private.
                throw UnsupportedOperationException("PlayerControlView click lambda is private")
            }
            1 -> {
                val fragment = target as DownloadsFragment
                val downloadsFragment = fragment
                // Switches the header into search mode and opens the keyboard on the search input
                downloadsFragment.binding!!.titleView.visibility = View.GONE
                downloadsFragment.binding!!.searchButton.visibility = View.GONE
                downloadsFragment.binding!!.searchText.visibility = View.VISIBLE
                downloadsFragment.binding!!.clearButton.visibility = View.VISIBLE
                // Focus goes to the field before the keyboard is requested so the keyboard types
                // into the search input. SHOW_IMPLICIT only asks for the keyboard, and the input
                // method may decline to show it.
                downloadsFragment.binding!!.searchText.requestFocus()
                val imm =
                    downloadsFragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                imm.showSoftInput(downloadsFragment.binding!!.searchText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
            }
            else -> {
                val settingsActivity = target as TvSettingsActivity
                val activity = settingsActivity
                // The token is null when the key has never been written.
                val anilistToken = activity.getSharedPreferences("wapp_auth", Context.MODE_PRIVATE).getString("anilist_token", null)
                // An empty stored token counts as not linked, the same as a missing one.
                val isAnilistLinked = !anilistToken.isNullOrEmpty()
                val isMalLinked = !com.belvidor.akiyama.data.utils.Prefs.getMalAccessToken().isNullOrEmpty()

                // AniList takes precedence: if both trackers are linked, the dialog opens with
                // true.
                if (isAnilistLinked) {
                    activity.showTrackerDialog(true)
                } else if (isMalLinked) {
                    activity.showTrackerDialog(false)
                } else {
                    // With neither tracker linked, the QR sign-in activity opens instead of a
                    // dialog.
                    activity.startActivity(Intent(activity, TvAuthQrActivity::class.java))
                }
            }
        }
    }
}
