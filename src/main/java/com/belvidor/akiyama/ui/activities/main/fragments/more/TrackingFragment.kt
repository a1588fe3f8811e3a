/*
 * Shows whether the AniList and MyAnimeList trackers are connected and turns each row's button
 * into a login or a logout. Each time the fragment resumes, it rebuilds both rows from stored
 * state: the AniList token in the wapp_auth preferences and the MAL flag in Prefs. A logout clears
 * that state, raises Prefs.trackerLoginEvent and reruns onResume to redraw the row. A login opens
 * the provider's authorization page in a browser, and the MAL login first stores the code verifier
 * that the later token exchange needs.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

/**
 * The More tab's tracking screen: AniList and MyAnimeList accounts, each with its login or logout.
 * Both logins return through MainActivity's wapp://auth and wapp://auth_mal deep links.
 */
class TrackingFragment : Fragment(R.layout.layout_mobile_accounts_sheet) {

    override fun onResume() {
        super.onResume()
        // Returns early when the fragment has no view, since every step below looks up views in
        // it.
        val view = view ?: return
        val authPrefs = requireContext().getSharedPreferences("wapp_auth", Context.MODE_PRIVATE)

        val anilistStatus = view.findViewById<TextView>(R.id.anilist_status_text)
        val anilistButton = view.findViewById<Button>(R.id.anilist_action_button)
        // An empty token counts as logged out, the same as a missing one.
        if (!authPrefs.getString("anilist_token", null).isNullOrEmpty()) {
            anilistStatus.text = getString(R.string.logged_in_as, "AniList")
            anilistButton.text = getString(R.string.logout)
            anilistButton.setOnClickListener {
                authPrefs.edit().remove("anilist_token").apply()
                Prefs.trackerLoginEvent.value = true
                // Rerunning onResume redraws this row as logged out and replaces this click
                // listener with the login one.
                onResume()
            }
        } else {
            anilistStatus.text = getString(R.string.not_logged_in)
            anilistButton.text = getString(R.string.login)
            anilistButton.setOnClickListener {
                // response_type=token asks for the access token itself rather than a code, and
                // state carries the current time in milliseconds.
                openBrowser(
                    "https://anilist.co/api/v2/oauth/authorize?client_id=" + "YOUR_ANILIST_CLIENT_ID".trim() +
                        "&response_type=token&state=" + System.currentTimeMillis()
                )
            }
        }

        val malStatus = view.findViewById<TextView>(R.id.mal_status_text)
        val malButton = view.findViewById<Button>(R.id.mal_action_button)
        if (Prefs.isMalConnected) {
            malStatus.text = getString(R.string.logged_in_as, "MyAnimeList")
            malButton.text = getString(R.string.logout)
            malButton.setOnClickListener {
                Prefs.isMalConnected = false
                Prefs.trackerLoginEvent.value = true
                onResume()
            }
        } else {
            malStatus.text = getString(R.string.not_logged_in)
            malButton.text = getString(R.string.login)
            malButton.setOnClickListener {
                // PKCE with the plain method: the verifier is also the challenge, and it is kept
                // for the token request MainActivity makes when the code comes back.
                val random = SecureRandom().asKotlinRandom()
                // The verifier has 128 characters, each drawn from the 62 letters and digits by a
                // SecureRandom source; 128 is the longest verifier PKCE allows.
                val verifier = (1..128).map { (('a'..'z') + ('A'..'Z') + ('0'..'9')).random(random) }.joinToString("")
                // The verifier is stored before the browser opens, so it exists by the time the
                // code comes back.
                Prefs.setMalCodeVerifier(verifier)
                openBrowser(
                    "https://myanimelist.net/v1/oauth2/authorize?response_type=code&client_id=" + "YOUR_MAL_CLIENT_ID" +
                        "&code_challenge=$verifier&redirect_uri=wapp://auth_mal"
                )
            }
        }
    }

    private fun openBrowser(url: String) {
        try {
            // startActivity throws when no app can handle the VIEW intent, and the catch turns
            // that into a short toast instead of a crash.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: Exception) {
            Toast.makeText(requireContext(), "No se encontró navegador", Toast.LENGTH_SHORT).show()
        }
    }
}
