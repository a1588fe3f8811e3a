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
                val controlView = (target as androidx.media3.ui.b_2.a_2).`this$0$`
                val player = controlView.u0
                if (player != null && player.G(29)) {
                    // Clears the overrides of track type 1 and enables that track type again
                    val parameters = controlView.u0.N()
                    controlView.u0.Z(parameters.a().b(1).g(1, false).a())
                    controlView.f.e[1] = controlView.resources.getString(2132083037)
                    controlView.v.dismiss()
                }
            }
            1 -> {
                val activity = target as InitialGateActivity
                val initialGateActivity = activity
                if (initialGateActivity.sessionMissing) {
                    initialGateActivity.startActivity(
                        Intent(
                            initialGateActivity,
                            MainActivity::class.java
                        )
                    )
                    initialGateActivity.finish()
                }
            }
            2 -> {
                val fragment = target as DownloadsFragment
                val downloadsFragment = fragment
                val ids = downloadsFragment.adapter.selectedIds.toList()
                if (ids.isNotEmpty()) {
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
