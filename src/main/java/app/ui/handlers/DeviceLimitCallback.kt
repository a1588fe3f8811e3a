package app.ui.handlers

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.SyncManager
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.login.LoginActivity

/**
 * Result of registering this device after sign-in or sign-up. A device the server refuses (the
 * device limit) is signed out again, so the account stays unused on it.
 */
internal class DeviceLimitCallback(private val activity: LoginActivity) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, error: String?) {
        activity.setLoading(false)
        if (success) {
            SyncManager.syncData(activity)
            Prefs.trackerLoginEvent.value = true
            activity.finish()
        } else {
            activity.auth.signOut()
            activity.showError(error ?: activity.getString(R.string.err_generic))
        }
    }
}
