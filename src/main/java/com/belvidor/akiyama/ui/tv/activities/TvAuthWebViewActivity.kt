package com.belvidor.akiyama.ui.tv.activities

import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.tv.ui.exchangeMalCodeForToken
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.Prefs
import java.security.SecureRandom
import kotlin.random.asKotlinRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * MyAnimeList login on a TV without a browser: the authorization page opens in a WebView, and its
 * wapp://auth_mal redirect is exchanged for tokens here instead of by MainActivity.
 */
class TvAuthWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // The login page needs scripts and DOM storage to run.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url
                // Returning false lets the WebView load every other URL itself. Only the app's
                // redirect is taken over, and returning true stops the WebView from trying to open
                // it.
                if (uri.scheme != "wapp" || uri.host != "auth_mal") return false
                onAuthRedirect(uri)
                return true
            }
        }

        // PKCE plain method: the verifier is also the challenge, as on the phone
        val random = SecureRandom().asKotlinRandom()
        // 128 characters, each drawn from 62 letters and digits by the SecureRandom-backed Random.
        val verifier = (1..128).map { (('a'..'z') + ('A'..'Z') + ('0'..'9')).random(random) }
            .joinToString("")
        // Saved before the page loads, so the redirect handler reads the same value back.
        Prefs.setMalCodeVerifier(verifier)
        webView.loadUrl(
            "https://myanimelist.net/v1/oauth2/authorize?response_type=code&client_id=" +
                "YOUR_MAL_CLIENT_ID" +
                "&code_challenge=$verifier" +
                "&redirect_uri=wapp://auth_mal"
        )
    }

    private fun onAuthRedirect(uri: Uri) {
        val code = uri.getQueryParameter("code")
        val codeVerifier = Prefs.getMalCodeVerifier()
        // With no code, for example after a denied login, or no saved verifier, the screen closes
        // without a request.
        if (code.isNullOrEmpty() || codeVerifier == null) {
            finish()
            return
        }
        // redirect_uri has to repeat the one sent to the authorize URL.
        val body = FormBody.Builder()
            .add("client_id", "YOUR_MAL_CLIENT_ID")
            .add("code", code)
            .add("code_verifier", codeVerifier)
            .add("grant_type", "authorization_code")
            .add("redirect_uri", "wapp://auth_mal")
            .build()
        val request = Request.Builder()
            .url(ApiConfig.getMalUrl() + "v1/oauth2/token")
            .post(body)
            .build()
        val client = OkHttpClient()
        // Runs off the main thread in the activity's lifecycleScope, so it is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) { exchangeMalCodeForToken(client, request, this@TvAuthWebViewActivity) }
    }
}
