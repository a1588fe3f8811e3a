package app.schedule2

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belvidor.akiyama.data.utils.Prefs

/**
 * Once the schedule page has loaded, waits a little and runs the page script that reads the days
 * and sends them to the "AndroidBridge" interface.
 */
class ScheduleWebViewClient(private val owner: ScheduleScraper, private val webView: WebView) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        val scripts = com.belvidor.akiyama.utils.ScheduleScraper(owner.context)
        Handler(Looper.getMainLooper()).postDelayed({
            if (Prefs.isEnglish()) scripts.injectEnglishScript(webView) else scripts.injectSpanishScript(webView)
        }, if (Prefs.isEnglish()) 1000L else 1500L)
    }
}
