// Stand-in for the device's browser engine behind android.webkit.WebView, which Robolectric lacks:
// a plain one that renders nothing and runs no script. loadUrl requests the page as a browser
// would, then each resource that its elements name (src attributes); each request is offered first
// to the client's shouldInterceptRequest, off the main thread, and a non-null answer stands in for
// the network's. onPageFinished follows on the main thread. evaluateJavascript answers null, and no
// JavaScript interface is called.
package webview

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import org.jsoup.Jsoup
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

@Implements(WebView::class)
class BrowserEngineShadow : ShadowWebView() {
    @RealObject
    private lateinit var view: WebView
    private val main = Handler(Looper.getMainLooper())

    @Implementation
    override fun loadUrl(url: String, headers: Map<String, String>?) {
        super.loadUrl(url, headers)
        // The load begins after the caller's turn on the main thread, with the client set by then.
        main.post {
            val client = webViewClient ?: WebViewClient()
            client.onPageStarted(view, url, null)
            thread(isDaemon = true) {
                val page = request(client, url, headers.orEmpty(), true)
                if (page?.mimeType == "text/html" && page.data != null) {
                    Jsoup.parse(page.data, page.encoding, url).select("[src]").map { it.absUrl("src") }.filter { it.isNotEmpty() }
                        .forEach { if (!wasDestroyCalled()) request(client, it, mapOf("Referer" to url), false) }
                }
                main.post { if (!wasDestroyCalled()) client.onPageFinished(view, url) }
            }
        }
    }

    /** One GET: the client's answer, else the network's (null when the host can't be reached). */
    private fun request(client: WebViewClient, url: String, extra: Map<String, String>, mainFrame: Boolean): WebResourceResponse? {
        val headers = extra + ("User-Agent" to settings.userAgentString)
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = headers
        }
        client.shouldInterceptRequest(view, request)?.let { return it }
        return runCatching {
            val connection = URL(url).openConnection() as HttpURLConnection
            headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            val type = connection.contentType.orEmpty()
            WebResourceResponse(type.substringBefore(';').trim(), type.substringAfter("charset=", "").ifEmpty { null },
                connection.inputStream.readBytes().inputStream())
        }.getOrNull()
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        main.post { callback?.onReceiveValue(null) }
    }
}
