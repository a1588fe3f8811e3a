/*
 * Handles a login outcome as a (Boolean, String?) callback, so an instance can be passed wherever
 * such a function is expected; both branches finish the activity.
 */
package app.tv.ui

import android.content.Context
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.SyncManager
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvAuthQrActivity
import com.google.firebase.auth.FirebaseAuth

class LoginResultHandler(
    private val activity: TvAuthQrActivity,
    private val context: Context,
    private val firebaseAuth: FirebaseAuth
) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, errorMessage: String?) {
        if (success) {
            Prefs.trackerLoginEvent.postValue(true)
            SyncManager.syncData(activity)
            activity.showMessage(context.getString(R.string.anilist_login_success))
            activity.finish()
        } else {
            // On failure the Firebase session is signed out before any message is shown.
            firebaseAuth.signOut()
            // LIMIT_EXCEEDED maps to the cancelled message; any other text is shown as is, and a
            // null message falls back to the generic error string.
            if (errorMessage == "LIMIT_EXCEEDED") {
                activity.showMessage(context.getString(R.string.anilist_login_cancelled))
            } else {
                activity.showMessage(errorMessage ?: context.getString(R.string.anilist_login_error))
            }
            activity.finish()
        }
    }
}
