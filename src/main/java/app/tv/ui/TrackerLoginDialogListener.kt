/*
 * Handles a dialog button by logging out of one of two trackers, chosen by aniList. It clears that
 * tracker's stored tokens, posts true on Prefs.trackerLoginEvent for observers, and shows a toast.
 * The which index is ignored, so any button runs the logout.
 */
package app.tv.ui

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity

internal class TrackerLoginDialogListener(
    private val aniList: Boolean,
    private val activity: TvSettingsActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (aniList) {
            // Here the token is removed from a private preferences file, while the other branch
            // clears its tokens and flag through Prefs.
            activity.getSharedPreferences("wapp_auth", Context.MODE_PRIVATE)
                .edit().remove("anilist_token").apply()
            Prefs.trackerLoginEvent.postValue(true)
            Toast.makeText(
                activity,
                activity.getString(R.string.logged_out_from, "AniList"),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Prefs.setMalAccessToken(null)
            Prefs.setMalRefreshToken(null)
            Prefs.isMalConnected = false
            Prefs.trackerLoginEvent.postValue(true)
            Toast.makeText(
                activity,
                activity.getString(R.string.logged_out_from, "MyAnimeList"),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
