/*
 * Click listener that carries one of three actions chosen by an integer code, with an untyped
 * target whose expected class depends on that code: 0 toggles playback on a PlayerActivity's
 * player, 1 dismisses an AlertDialog, and any other value saves a TvSubtitleSettingsActivity's
 * subtitle settings to Prefs and finishes it. The target is cast only inside the private
 * accessors, so a code paired with the wrong target fails with a ClassCastException only when
 * clicked.
 */
package app.ui.listeners

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class MultiActionClickListener(target: Any?, action: Int) : View.OnClickListener {
    val action: Int = action
    val target: Any? = target
    override fun onClick(v: View?) {
        when (this.action) {
            0 -> togglePlayPause(v)
            1 -> dismissDialog(v)
            else -> saveSubtitleSettings(v)
        }
    }

    private fun togglePlayPause(v: View?) {
        // A null player reads as not playing, and the play call that follows is skipped too, so
        // the click does nothing.
        if (playerActivity.player?.isPlaying == true) {
            playerActivity.player?.pause()
        } else {
            playerActivity.player?.play()
        }
    }

    // Saves the subtitle settings and closes the screen
    private fun saveSubtitleSettings(v: View?) {
        // The delay text is parsed before any Prefs write, so the stored delay comes from the
        // input field rather than the value delay held before.
        activity.delay = activity.parseDelayToMillis(activity.binding.titleInput.text.toString())

        // ── Persist first subtitle settings ──────────────────────────────
        Prefs.setSubtitleFontSize(activity.fontSize)
        Prefs.setSubtitleFontColor(activity.fontColor)
        Prefs.setSubtitleBgOpacity(activity.bgOpacity)
        Prefs.setSubtitleBottomPadding(activity.bottomPadding)
        Prefs.setSubtitleFontStyle(activity.fontStyle)
        Prefs.setSubtitleDelay(activity.delay)

        // ── Persist secondary subtitle settings ──────────────────────────
        // Settings that are not set are stored as the sentinel (-1 / "").
        if (activity.colorLoaded) {
            Prefs.setSubtitleSecFontSize(activity.secFontSize)
        } else {
            Prefs.setSubtitleSecFontSize(-1f)
        }
        if (activity.bgOpacityLoaded) {
            Prefs.setSubtitleSecFontColor(activity.secFontColor)
        } else {
            Prefs.setSubtitleSecFontColor("")
        }
        if (activity.bottomPaddingLoaded) {
            Prefs.setSubtitleSecBgOpacity(activity.secBgOpacity)
        } else {
            Prefs.setSubtitleSecBgOpacity(-1)
        }
        if (activity.fontStyleLoaded) {
            Prefs.setSubtitleSecBottomPadding(activity.secBottomPadding)
        } else {
            Prefs.setSubtitleSecBottomPadding(-1f)
        }
        if (activity.delayLoaded) {
            Prefs.setSubtitleSecFontStyle(activity.secFontStyle)
        } else {
            Prefs.setSubtitleSecFontStyle(-1)
        }

        // ── Close Activity ───────────────────────────────────────────────
        activity.finish()
    }

    /**
     * Both accessors recast target on every read; which one is valid depends on action.
     */
    private val activity: TvSubtitleSettingsActivity
        get() {
            return this.target as TvSubtitleSettingsActivity
        }

    private val playerActivity: PlayerActivity
        get() {
            return this.target as PlayerActivity
        }

    private fun dismissDialog(v: View?) {
        // The target must be an AlertDialog, or the cast throws on click.
        val dialog: Dialog = this.target as AlertDialog
        dialog.dismiss()
    }
}
