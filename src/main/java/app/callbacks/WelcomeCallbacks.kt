/*
 * Completes the welcome flow once the launched screen reports RESULT_OK: the welcome flag is
 * stored, the splash activity starts with a fade, and the welcome activity closes. Any other
 * result leaves it open. The constructor value must be the WelcomeActivity or the cast throws.
 */
package app.callbacks

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.media3.common.util.ListenerSet
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.splash.SplashActivity
import com.belvidor.akiyama.ui.activities.welcome.WelcomeActivity

class WelcomeCallbacks(val value : Any) : ListenerSet.Event<Any>,
    ActivityResultCallback<ActivityResult> {
    override fun invoke(result: Any) {
        // Stood for a media3 player event read from PlaybackInfo, which media3 keeps package-private.
        throw UnsupportedOperationException("media3 PlaybackInfo is package-private")
    }

    fun c(event: Any?): Int {
        // Stood for a media3 MediaCodecUtil.ScoreProvider, which media3 keeps private.
        throw UnsupportedOperationException("media3 MediaCodecUtil.ScoreProvider is private")
    }

    override fun onActivityResult(result: ActivityResult) {
        val activity = value as WelcomeActivity
        if (result.resultCode == Activity.RESULT_OK) {
            Prefs.setHasShownWelcome(true)
            activity.startActivity(Intent(activity, SplashActivity::class.java))
            activity.finish()
            // Called right after finish, so the fade pair replaces the default transition for both
            // the close and the splash start.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
}
