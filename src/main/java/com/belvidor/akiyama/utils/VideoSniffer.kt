package com.belvidor.akiyama.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.ByteArrayInputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object VideoSniffer {
    private const val TAG = "AKIYAMA_SNIFFER"
    
    /**
     * Inicia un WebView invisible para cargar la página del servidor y:
     * 1. Intercepta peticiones de red buscando extensiones .m3u8 (HLS) o URLs de descarga directa (mp4upload, pixeldrain).
     * 2. Deja pasar sin analizar recursos estáticos y rastreadores.
     * 3. Detiene el WebView en cuanto consigue la URL de video.
     * 4. Si no encuentra video en 8 segundos, destruye el WebView y devuelve null.
     */
    @SuppressLint("SetJavaScriptEnabled")
    suspend fun sniffVideoUrl(context: Context, pageUrl: String): String? = suspendCancellableCoroutine { continuation ->
        Handler(Looper.getMainLooper()).post {
            // WebView must be created and used on the main thread, so all setup runs inside this
            // post whatever thread the caller uses.
            val webView = WebView(context)
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.settings.userAgentString = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
            
            // Shared by the timeout and the interceptor so the continuation is resumed at most
            // once, whichever comes first.
            val hasResumed = AtomicBoolean(false)
            
            val handler = Handler(Looper.getMainLooper())
            val timeoutRunnable = Runnable {
                if (hasResumed.compareAndSet(false, true)) {
                    try { webView.destroy() } catch (e: Exception) {}
                    // Skips resuming when the coroutine was already cancelled.
                    if (continuation.isActive) continuation.resume(null)
                }
            }
            
            // Timeout de 8 segundos; se cancela al encontrar la URL de video
            handler.postDelayed(timeoutRunnable, 8000)
            
            webView.webViewClient = object : WebViewClient() {
                override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                    // A null request becomes the string "null", which matches nothing and loads
                    // normally.
                    val url = request?.url.toString()
                    
                    // Checked before isVideoUrl, so any URL containing "rum", "fonts" or the other
                    // substrings is never treated as video.
                    if (isIgnorable(url)) {
                        return super.shouldInterceptRequest(view, request)
                    }
                    
                    if (isVideoUrl(url)) {
                        if (hasResumed.compareAndSet(false, true)) {
                            // Removing it keeps the 8 s runnable from running at all after a hit.
                            handler.removeCallbacks(timeoutRunnable)
                            
                            // Posteamos a main thread para destruir y resumir
                            Handler(Looper.getMainLooper()).post {
                                // Runs on the main thread, because shouldInterceptRequest does not
                                // and WebView calls need it.
                                webView.stopLoading()
                                try { webView.destroy() } catch (e: Exception) {}
                                if (continuation.isActive) continuation.resume(url)
                            }
                        }
                        // Devolvemos una respuesta vacía para abortar la descarga de la url de video y evitar descargar megabytes
                        return WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream("".toByteArray()))
                    }
                    return super.shouldInterceptRequest(view, request)
                }
            }
            
            // Called after the client is set so the very first requests are intercepted.
            webView.loadUrl(pageUrl)
        }
    }
    
    private fun isVideoUrl(url: String): Boolean {
        val lowerUrl = url.lowercase()
        
        // Ignorar archivos normales de javascript (nuestro parser debe encontrar el archivo .m3u8 generado, no el .js del player)
        if (lowerUrl.endsWith(".js") || lowerUrl.contains("/js/") || lowerUrl.contains("script.js")) {
            return false
        }
        
        // Ignorar archivos basura, css, y embedes bloqueadores para no abortar de forma equivocada
        if (lowerUrl.endsWith(".css") || lowerUrl.contains(".html") || lowerUrl.contains("embed") || lowerUrl.contains("cdn-cgi") || lowerUrl.contains("favicon")) {
            return false
        }
        
        // Extracción de HLS o Master Playlists (Usado por Zilla y Desu)
        if (lowerUrl.contains(".m3u8") || lowerUrl.contains("/m3u8/")) {
            return true
        }
        
        // Extracción de enlaces directos MP4 (Usado por Mp4Upload)
        if (lowerUrl.contains("mp4upload.com")) {
            // Validatemos que sea la ruta del archivo real y no la del script o embed
            return lowerUrl.contains("/d/") && lowerUrl.contains(".mp4")
        }
        
        // Extracción de enlaces de Pixeldrain
        if (lowerUrl.contains("pixeldrain.com") && lowerUrl.contains("/api/file/")) {
            return true
        }
        
        // Extracción genérica de URLs que contienen .mp4, salvo recursos de "assets"
        if (lowerUrl.contains(".mp4") && !lowerUrl.contains("assets")) {
            return true
        }
        
        return false
    }
    
    private fun isIgnorable(url: String): Boolean {
        val lowerUrl = url.lowercase()
        // Imágenes, estilos, fuentes y rastreadores que no se analizan
        return lowerUrl.endsWith(".jpg") || lowerUrl.endsWith(".png") || lowerUrl.endsWith(".css") || 
               lowerUrl.contains("favicon") || lowerUrl.contains("google-analytics") ||
               lowerUrl.contains("fonts") || lowerUrl.contains("cdn-cgi") || lowerUrl.contains("rum")
    }
}
