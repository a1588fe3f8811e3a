/*
 * A click handler whose mode picks the target. Mode 0 passes the player binding to
 * PlayerActivity.onPlayerControlClick. Any other mode switches MoreFragment to English and
 * dismisses the bottom sheet.
 */
package app.ui.listeners

import android.view.View
import com.belvidor.akiyama.databinding.ActivityPlayerMobileBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class MoreDialogClickListener(
    private val mode: Int,
    private val owner: Any,
    private val payload: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> (owner as PlayerActivity).onPlayerControlClick(payload as ActivityPlayerMobileBinding)
            else -> {
                // changeLanguage runs only when the saved language differs from English. The sheet
                // is dismissed either way.
                if (Prefs.language != AppLanguage.ENGLISH) {
                    (owner as MoreFragment).changeLanguage(AppLanguage.ENGLISH)
                }
                (payload as BottomSheetDialog).dismiss()
            }
        }
    }
}
