package app.gate.handlers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity

// Links tapped in the gate's ad page open outside the app, so the gate page stays in place.
class GateWebViewClient(private val activity: InitialGateActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val urlStr = request?.url?.toString() ?: return false
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)))
        } catch (e: ActivityNotFoundException) {
            // No installed app handles this link; the gate page stays as it is.
        }
        return true
    }
}
