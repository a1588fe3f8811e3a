/*
 * Runnable that loads the English or Spanish schedule page, chosen by Prefs, in an offscreen
 * WebView with JavaScript on and images off. It registers owner.Bridge wrapping onResult as
 * AndroidBridge, installs ScheduleWebViewClient, and stores the view in owner.webView so the owner
 * holds it. run calls onResult itself only with an empty list, when setup throws. WebView must be
 * created on the main thread, so run belongs there.
 */
package app.schedule2

import android.webkit.WebView
import com.belvidor.akiyama.data.models.content.DailySchedule
import com.belvidor.akiyama.data.utils.Prefs

class ScheduleLoader(
    private val owner: ScheduleScraper,
    private val onResult: (List<DailySchedule>) -> Unit,
) : Runnable {

    override fun run() {
        try {
            val url = if (Prefs.isEnglish()) "https://itachi.tv/schedule" else
                "https://animeav1.com/horario"
            val wv = WebView(owner.context)
            wv.settings.apply {
                javaScriptEnabled           = true
                domStorageEnabled           = true
                blockNetworkImage           = true
                loadsImagesAutomatically    = false
                cacheMode                   = android.webkit.WebSettings.LOAD_DEFAULT
            }
            wv.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null)
            wv.settings.userAgentString =
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " +
                        "(KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
            wv.addJavascriptInterface(owner.Bridge(onResult), "AndroidBridge")
            // The view is never attached to a window, so it is measured and laid out by hand at
            // 1080x1920 to give pages a real viewport.
            wv.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY)
            )
            wv.layout(0, 0, 1080, 1920)
            wv.webViewClient = ScheduleWebViewClient(owner, wv)
            wv.loadUrl(url)
            owner.webView = wv
        } catch (e: Exception) {
            onResult(emptyList())
        }
    }
}
