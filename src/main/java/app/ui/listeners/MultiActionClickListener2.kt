/*
 * Routes a click by action, and each action casts the target to the type it needs. 0 toggles
 * subtitles on a PlayerActivity, 1 finishes a ScheduleActivity, 2 opens the premium sheet from a
 * MoreFragment, and any other value runs the target as a no-argument function. The subtitle toggle
 * flips the flag first and then applies it to external subtitles or to the player's track
 * selection. On both paths it then updates the toggle icon, the message and the settings switch to
 * match the new flag.
 */
package app.ui.listeners

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast

import androidx.media3.common.C
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.fragments.more.AboutDialogOpener
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.belvidor.akiyama.ui.activities.main.fragments.more.RedeemDialogOpener
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.activities.schedule.ScheduleActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.auth.FirebaseAuth

class MultiActionClickListener2(
    val target: Any,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val activity = target as PlayerActivity
                // The flag is flipped before anything else reads it, so every later step sees the
                // new value.
                activity.subtitlesEnabled = !activity.subtitlesEnabled
                activity.onSubtitlesToggled()

                // With external subtitles the player's track settings stay unchanged.
                // showExternalSubtitles is called with the stored value whichever way the flag
                // went.
                if (activity.useExternalSubtitles) {
                    activity.showExternalSubtitles(activity.externalSubtitles)
                    // Tries btn_subtitle_toggle first and falls back to
                    // btn_subtitle_toggle_mobile. With no controls view, no icon changes.
                    val btnSubToggle = activity.controlsView?.findViewById<ImageButton>(R.id.btn_subtitle_toggle)
                        ?: activity.controlsView?.findViewById<ImageButton>(R.id.btn_subtitle_toggle_mobile)
                    btnSubToggle?.setImageResource(if (activity.subtitlesEnabled) R.drawable.ic_subtitles_on else R.drawable.ic_subtitles_off)
                    val msg = if (activity.subtitlesEnabled) activity.getString(R.string.subtitles_enabled) else activity.getString(R.string.subtitles_disabled)
                    activity.showMessage(msg)
                    activity.findViewById<SwitchMaterial>(R.id.switch_subtitles)?.isChecked = activity.subtitlesEnabled
                } else {
                    // With no player, the track settings are skipped, but the icon, message and
                    // switch still update.
                    activity.player?.let { player ->
                        if (activity.subtitlesEnabled) {
                            // Enabling also clears the suppressed flag, while disabling leaves it
                            // as it was.
                            activity.subtitlesSuppressed = false
                            // Both branches clear overrides of type 3 before setting the text
                            // track type's disabled flag.
                            player.trackSelectionParameters =
                                player.trackSelectionParameters.buildUpon().clearOverridesOfType(3).setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false).build()
                        } else {
                            player.trackSelectionParameters =
                                player.trackSelectionParameters.buildUpon().clearOverridesOfType(3).setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build()
                        }
                    }

                    val btnSubToggle = activity.controlsView?.findViewById<ImageButton>(R.id.btn_subtitle_toggle)
                        ?: activity.controlsView?.findViewById<ImageButton>(R.id.btn_subtitle_toggle_mobile)
                    btnSubToggle?.setImageResource(if (activity.subtitlesEnabled) R.drawable.ic_subtitles_on else R.drawable.ic_subtitles_off)
                    val msg = if (activity.subtitlesEnabled) activity.getString(R.string.subtitles_enabled) else activity.getString(R.string.subtitles_disabled)
                    activity.showMessage(msg)
                    activity.findViewById<SwitchMaterial>(R.id.switch_subtitles)?.isChecked = activity.subtitlesEnabled
                }
            }
            // Action 1 only closes the schedule screen.
            1 -> (target as ScheduleActivity).finish()
            2 -> {
                // Action 2 needs a signed-in Firebase user who is not anonymous. Anyone
                // else gets the login toast.
                val fragment = target as MoreFragment
                val user = FirebaseAuth.getInstance().currentUser
                if (user != null && !user.isAnonymous) {
                    // A premium user only gets a toast, so the sheet is built only for signed-in
                    // users without premium.
                    if (Prefs.isPremium()) {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.already_premium), Toast.LENGTH_SHORT).show()
                    } else {
                        val bottomSheetDialog = BottomSheetDialog(fragment.requireContext(), R.style.BottomSheetDialogTheme)
                        val redeemView = fragment.layoutInflater.inflate(R.layout.bottomsheet_premium_redeem, null)
                        bottomSheetDialog.setContentView(redeemView)
                        // Both rows are given the sheet as well as the fragment.
                        redeemView.findViewById<LinearLayout>(R.id.btn_about_dev).setOnClickListener(
                            AboutDialogOpener(fragment, bottomSheetDialog)
                        )
                        redeemView.findViewById<LinearLayout>(R.id.btn_redeem_premium).setOnClickListener(
                            RedeemDialogOpener(fragment, bottomSheetDialog)
                        )
                        bottomSheetDialog.show()
                    }
                } else {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.you_must_login_first), Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // The cast to the function's type is unchecked, so a target that is not a function
                // fails with ClassCastException here.
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit).invoke()
            }
        }
    }
}
