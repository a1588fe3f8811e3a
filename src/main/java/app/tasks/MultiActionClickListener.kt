/*
 * Dispatches clicks by kind to a target cast to the type that kind needs. Kind 1 lets an
 * InitialGateActivity continue to MainActivity, but only after DeferredRunnable kind 1 has set
 * sessionMissing and enabled the continue button. Kind 2 asks for confirmation before clearing the
 * downloads selected in a DownloadsFragment. Any kind above 2 dismisses a Dialog. Kind 0 always
 * throws.
 */
package app.tasks

import android.app.Dialog
import android.content.Intent
import android.view.View
import app.schedule2.DialogHelper
import app.ui.handlers2.ClearDownloadsAction
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity
import com.belvidor.akiyama.ui.activities.main.MainActivity
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment

class MultiActionClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Stood for the "auto" row click of media3 PlayerControlView's audio track
                // adapter (clearing track type 1 overrides), a private inner class.
                throw UnsupportedOperationException("PlayerControlView track adapter is private")
            }
            1 -> {
                val activity = target as InitialGateActivity
                val initialGateActivity = activity
                // While sessionMissing is false, the click does nothing.
                if (initialGateActivity.sessionMissing) {
                    initialGateActivity.startActivity(
                        Intent(
                            initialGateActivity,
                            MainActivity::class.java
                        )
                    )
                    // Finishing the gate keeps Back from returning to it.
                    initialGateActivity.finish()
                }
            }
            2 -> {
                val fragment = target as DownloadsFragment
                val downloadsFragment = fragment
                // toList copies the selection, so later selection changes don't alter the ids
                // given to ClearDownloadsAction.
                val ids = downloadsFragment.adapter.selectedIds.toList()
                // With nothing selected, no dialog appears.
                if (ids.isNotEmpty()) {
                    // The count fills the message text, so three selected items pass 3. The
                    // clearing happens only in ClearDownloadsAction.
                    DialogHelper.showConfirmDialog(
                        downloadsFragment.requireContext(),
                        downloadsFragment.getString(R.string.clear_downloads_title),
                        downloadsFragment.getString(R.string.clear_downloads_text, ids.size),
                        downloadsFragment.getString(R.string.clear_downloads_confirm),
                        downloadsFragment.getString(R.string.cancel_button),
                        ClearDownloadsAction(ids, downloadsFragment)
                    )
                }
            }
            else -> {
                val dialog = target as Dialog
                val dialog2 = dialog
                dialog2.dismiss()
            }
        }
    }
}
