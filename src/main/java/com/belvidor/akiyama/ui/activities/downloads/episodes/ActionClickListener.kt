/*
 * Routes a view click to one of three handlers picked by an integer action code, casting the
 * untyped owner and target to the types that code expects. Code 0 hands an episode's pause toggle
 * to the downloads adapter, while code 1 and every other code set an English language option from
 * one of two settings fragments and then close the dialog that offered it.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes

import android.app.Dialog
import android.view.View
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.tv.home.MoreFragment2

class ActionClickListener(
    public val action: Int,
    public val owner: Any,
    public val target: Any
) : View.OnClickListener {
    public override fun onClick(view: View?) {
        when (this.action) {
            0 -> {
                // Owner and target must match the types for this code; any other pairing makes the
                // cast throw ClassCastException.
                val adapter = this.owner as DownloadedEpisodesAdapter
                val item = this.target as DownloadedEpisodeEntity
                adapter.onPauseToggle(item, item.isPaused)
                return
            }
            1 -> {
                val fragment = this.owner as MoreFragment
                val dialog = this.target as BottomSheetDialog
                val language = AppLanguage.ENGLISH_V2
                // The language is changed only when it differs from the stored one, but the dialog
                // is dismissed either way.
                if (Prefs.language != language) {
                    fragment.changeLanguage(language)
                }
                dialog.dismiss()
                return
            }
            else -> {
                val fragment = this.owner as MoreFragment2
                val dialog = this.target as Dialog
                val language = AppLanguage.ENGLISH
                if (Prefs.language != language) {
                    fragment.changeLanguage(language)
                }
                dialog.dismiss()
                return
            }
        }
    }
}
