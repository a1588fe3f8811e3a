/*
 * Click listener that picks one of three actions by code, each expecting a different activity
 * class as target: 0 seeks a PlayerActivity's player back, 1 opens a backup and restore dialog on
 * a SettingsActivity, and any other value resets a TvSubtitleSettingsActivity's subtitle fields to
 * defaults. The target is cast only at click time, so a wrong pairing fails then with a
 * ClassCastException.
 */
package app.ui.listeners

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.ui.handlers3.BackupItemClickListener
import app.ui.handlers3.RestoreItemClickListener
import androidx.appcompat.app.AppCompatActivity
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class SettingsClickListener2(val target: AppCompatActivity?, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.action) {
            0 -> activity.player?.seekBack()
            1 -> showBackupRestoreDialog(v)
            else -> resetSubtitleSettings(v)
        }
    }

    private val activity: PlayerActivity
        get() {
            return this.target as PlayerActivity
        }

    private fun resetSubtitleSettings(v: View?) {
        // Resets all subtitle settings to their defaults
        val tvActivity = this.target as TvSubtitleSettingsActivity
        // Only the custom font paths are cleared in Prefs here; the other defaults are written
        // into the activity's fields.
        tvActivity.fontSize = 0.0533f
        tvActivity.fontColor = "#FFFFFF"
        tvActivity.bgOpacity = 0
        tvActivity.bottomPadding = 0.08f
        tvActivity.fontStyle = 0
        tvActivity.delay = 0L
        Prefs.setCustomSubtitleFontPath(null)

        // Secondary fields get the same sentinels that the save path writes for unset values, and
        // all five loaded flags are cleared, so a later save through MultiActionClickListener
        // stores those sentinels.
        tvActivity.secFontSize = -1f
        tvActivity.secFontColor = ""
        tvActivity.secBgOpacity = -1
        tvActivity.secBottomPadding = -1f
        tvActivity.secFontStyle = -1
        Prefs.setCustomSubtitleSecFontPath(null)
        tvActivity.colorLoaded = false
        tvActivity.bgOpacityLoaded = false
        tvActivity.bottomPaddingLoaded = false
        tvActivity.fontStyleLoaded = false
        tvActivity.delayLoaded = false
        // Rebinds the controls to the reset fields, then refreshes the preview style from them.
        tvActivity.bindSubtitleControls()
        tvActivity.applyPreviewStyle()
    }

    private fun showBackupRestoreDialog(v: View?) {
        val settingsActivity: Activity = this.target as SettingsActivity
        val dialogView: View = settingsActivity.getLayoutInflater().inflate(R.layout.dialog_backup_restore, null)
        val alertDialog: AlertDialog = AlertDialog.Builder(settingsActivity).setView(dialogView).create()

        // The backup and restore listeners get code 0 with the activity and the dialog; cancel
        // uses ViewClickListener with code 2 on the dialog.
        dialogView.findViewById<View>(R.id.btnBackup).setOnClickListener(BackupItemClickListener(0, settingsActivity, alertDialog))
        dialogView.findViewById<View>(R.id.btnRestore).setOnClickListener(RestoreItemClickListener(0, settingsActivity, alertDialog))
        dialogView.findViewById<Button>(R.id.btnCancel).setOnClickListener(ViewClickListener(alertDialog, 2))
        alertDialog.show()
        // The window is adjusted after show(): a transparent background (color 0) and a layout of
        // -1 by -2, that is MATCH_PARENT width by WRAP_CONTENT height.
        alertDialog.getWindow()?.setBackgroundDrawable(ColorDrawable(0))
        alertDialog.getWindow()?.setLayout(-1, -2)
    }
}
