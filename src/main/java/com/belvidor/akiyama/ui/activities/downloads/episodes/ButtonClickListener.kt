/*
 * Routes a view click by an integer action code to an adapter callback, a tracker login or a
 * language change, casting the two untyped constructor values to the types each code needs. Codes
 * 0 and 2 pass the item to an adapter handler, code 1 closes a bottom sheet and then starts the
 * login, and every other code applies the second English option in the TV settings fragment.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes

import android.app.Dialog
import android.view.View
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.tv.home.MoreFragment2
import app.ui.listing.MainContentAdapter2

class ButtonClickListener(
    private val action: Int,
    private val adapter: Any,
    private val item: Any
) : View.OnClickListener {

    public override fun onClick(v: View?) {
        when (action) {
            0 -> {
                (adapter as DownloadedEpisodesAdapter).onActionClick(item as DownloadedEpisodeEntity)
            }
            1 -> {
                // For this code the adapter slot holds the dialog and the item slot holds the
                // fragment, the reverse of the other codes.
                val dialog = adapter as BottomSheetDialog
                val fragment = item as MoreFragment
                dialog.dismiss()
                fragment.startTrackerLogin(false)
            }
            2 -> {
                (adapter as MainContentAdapter2).onItemClick(item as MainScreenContent)
            }
            else -> {
                val fragment = adapter as MoreFragment2
                val dialog = item as Dialog
                val language = AppLanguage.ENGLISH_V2
                if (Prefs.language != language) {
                    fragment.changeLanguage(language)
                }
                dialog.dismiss()
            }
        }
    }

}
