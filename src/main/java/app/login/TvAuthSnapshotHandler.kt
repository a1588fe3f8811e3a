/*
 * Turns a Firebase snapshot written for the TV QR login screen into one sign-in path. The checks
 * run in a fixed order: email/password credentials, then a ready AniList token, then an AniList
 * code exchange, then a MAL code exchange. The first two sign-in paths and both exchanges remove
 * the activity's database node before they start, and the exchanges then return. The no-argument
 * constructor stores an AtomicLong in the same target field instead, so only increment works on
 * that form and the snapshot methods would throw ClassCastException.
 */
package app.login

import androidx.lifecycle.lifecycleScope
import app.core.DeviceRegistrationListener
import app.tv.ui.AnilistTokenExchanger
import app.tv.ui.exchangeMalCodeForToken
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvAuthQrActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

class TvAuthSnapshotHandler : Incrementable {
    val target: Any

    constructor() {
        this.target = AtomicLong()
    }

    constructor(activity: TvAuthQrActivity) {
        this.target = activity
    }

    /**
     * Needs the activity constructor, because target is cast to TvAuthQrActivity.
     */
    fun showFirebaseError(error: DatabaseError) {
        val message = "Firebase error: ${error.message}"
        ;(target as TvAuthQrActivity).showMessage(message)
    }

    fun handleSnapshot(snapshot: DataSnapshot) {
        // A missing node means nothing has been written yet, so no path runs.
        if (!snapshot.exists()) return

        val wappEmail = snapshot.child("wapp_email").getValue() as String?
        val wappPassword = snapshot.child("wapp_password").getValue() as String?
        val activity = target as TvAuthQrActivity
        // Both fields must be non-empty; if only one is set, control falls through to the tracker
        // checks below.
        if (!wappEmail.isNullOrEmpty() && !wappPassword.isNullOrEmpty()) {
            val currentDatabase = activity.database
            currentDatabase.removeValue()
            // Email/password sign-in with the credentials from the snapshot
            val auth = FirebaseAuth.getInstance()
            auth.signInWithEmailAndPassword(wappEmail, wappPassword)
                .addOnCompleteListener(activity, DeviceRegistrationListener(activity, auth))
            return
        }

        val anilistToken = snapshot.child("anilist_token").getValue() as String?
        val anilistAuthCode = snapshot.child("anilist_auth_code").getValue() as String?
        val anilistRedirectUri = snapshot.child("anilist_redirect_uri").getValue() as String?
        val malAuthCode = snapshot.child("mal_auth_code").getValue() as String?
        val malCodeVerifier = snapshot.child("mal_code_verifier").getValue() as String?
        val malRedirectUri = snapshot.child("mal_redirect_uri").getValue() as String?
        var handled = false

        // A ready token is saved without returning, so an exchange below can still start. For
        // example, a snapshot with anilist_token and all three MAL fields saves the token and
        // launches the MAL exchange, and the finish block at the end is never reached.
        if (!anilistToken.isNullOrEmpty()) {
            activity.getSharedPreferences("wapp_auth", 0)
                .edit()
                .putString("anilist_token", anilistToken)
                .apply()
            // Tells observers that a tracker login took place.
            Prefs.trackerLoginEvent.postValue(true)
            handled = true
        }

        // Both the code and the redirect URI are needed to build the token request.
        if (!anilistAuthCode.isNullOrEmpty() && !anilistRedirectUri.isNullOrEmpty()) {
            val currentDatabase = activity.database
            currentDatabase.removeValue()
            var body = FormBody.Builder()
            body = body.add("grant_type", "authorization_code").add("client_id", "YOUR_ANILIST_CLIENT_ID").add("client_secret", "YOUR_ANILIST_CLIENT_SECRET")
                .add("redirect_uri", anilistRedirectUri)
                .add("code", anilistAuthCode)
            val requestBody = body.build()
            val request = Request.Builder().url("https://anilist.co/api/v2/oauth/token").post(requestBody).addHeader("Accept", "application/json").build()
            val client = OkHttpClient()

            val scope = activity.lifecycleScope
            // The blocking HTTP call runs on the IO dispatcher, and the activity's lifecycle scope
            // cancels it if the activity is destroyed.
            scope.launch(Dispatchers.IO) { AnilistTokenExchanger(client, request, activity).run() }
            return
        }

        // All three fields are required; the code verifier is the PKCE secret matching the
        // challenge used when the code was issued.
        if (!malAuthCode.isNullOrEmpty() && !malCodeVerifier.isNullOrEmpty() && !malRedirectUri.isNullOrEmpty()) {
            val currentDatabase = activity.database
            currentDatabase.removeValue()
            var body = FormBody.Builder()
            body = body.add("client_id", "YOUR_MAL_CLIENT_ID").add("code", malAuthCode).add("code_verifier", malCodeVerifier)
                .add("grant_type", "authorization_code")
                .add("redirect_uri", malRedirectUri)
            val requestBody = body.build()
            val request = Request.Builder().url(ApiConfig.getMalUrl() + "v1/oauth2/token").post(requestBody).build()
            val client = OkHttpClient()

            val scope = activity.lifecycleScope
            scope.launch(Dispatchers.IO) { activity.exchangeMalCodeForToken(client, request) }
            return
        }

        // Reached only when a token was stored and no exchange started; the screen shows a
        // localized in-progress message and then closes.
        if (handled) {
            val currentDatabase = activity.database
            currentDatabase.removeValue()
            val label = LocaleHelper.onAttach(activity).getString(R.string.tracker_auth_in_progress, "AniList/MAL")
            activity.showMessage(label)
            activity.finish()
        }
    }

    /**
     * Works only on the counter built by the no-argument constructor, which it raises by one
     * atomically.
     */
    override fun increment() {
        (target as AtomicLong).getAndAdd(1L)
    }
}
