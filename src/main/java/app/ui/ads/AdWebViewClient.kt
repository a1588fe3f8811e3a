/*
 * Intercepts every navigation in the ad WebView. The completion URL unlocks continuing and calls
 * verifyAd. Any other URL goes to an external app instead of loading in place.
 */
package app.ui.ads

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity

class AdWebViewClient(private val activity: AdVisualizerActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A request without a URL is left to the WebView by returning false.
        val urlStr = request?.url?.toString() ?: return false
        // Matched by prefix, so extra path or query text after ad-completed still counts.
        if (urlStr.startsWith("wapp://ad-completed")) {
            activity.isReadyToExit = true
            activity.binding.continueButton.isEnabled = true
            activity.binding.continueButton.text = activity.getString(R.string.bypass_continue)
            activity.verifyAd()
            return true
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlStr))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app handles this link; the ad page stays as it is.
        }
        // Returning true keeps the WebView on the ad page, whether the external app opened or none
        // was found.
        return true
    }
}
