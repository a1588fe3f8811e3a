/*
 * Loads a schedule web page in an offscreen WebView, injects a script that reads the day-by-day
 * release listing, and hands the parsed days back to a caller-supplied callback. scrapeSchedule
 * builds and loads the WebView on the main thread. Once the page finishes, a language-specific
 * script is evaluated after a short delay and posts JSON through the Bridge object. Bridge parses
 * each payload off the main thread, adds batch metadata to English entries, merges the days into
 * accumulatedSchedule by day name and delivers a copy on the main thread. In English mode each day
 * arrives separately and a final marker triggers destroy; in Spanish mode the single payload both
 * reports and destroys.
 */
package com.belvidor.akiyama.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belvidor.akiyama.data.models.content.DailySchedule
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.Prefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScheduleScraper(private val context: Context) {

    /**
     * Held only so destroy can stop and release the WebView; it is set after loadUrl and cleared
     * by destroy.
     */
    private var webView: WebView? = null
    /**
     * Shared between Bridge coroutines running on IO threads, so after the initial clear every
     * merge and copy happens inside synchronized on this list. Entries are unique by dayName.
     */
    private val accumulatedSchedule = mutableListOf<DailySchedule>()

    /**
     * Returns at once; results arrive later through onResult on the main thread, several times in
     * English mode. The annotation only silences the lint warning about enabling JavaScript.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun scrapeSchedule(onResult: (List<DailySchedule>) -> Unit) {
        // Cleared synchronously so days from an earlier run don't show up in the first snapshot of
        // this one.
        accumulatedSchedule.clear()

        // A WebView must be created and used on the main thread, so all setup is posted to the
        // main looper whatever thread calls this.
        Handler(Looper.getMainLooper()).post {
            try {
                // The source page is picked from the language preference; the same preference
                // later chooses the injected script, the wait time and the Bridge's processing
                // path.
                val url = if (Prefs.isEnglish()) "https://anikai.to/home" else "https://animeav1.com/horario"

                val wv = WebView(context)
                val settings = wv.settings

                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                // Images are neither fetched nor loaded, since the scripts only read text,
                // attributes and image src strings.
                settings.blockNetworkImage = true
                settings.loadsImagesAutomatically = false
                settings.cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
                wv.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null)

                // A desktop browser user agent string, sent with the page load and the requests
                // made from it.
                settings.userAgentString = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"

                // Registered before loadUrl so the loaded page's scripts see the AndroidBridge
                // global; the name must match the one both scripts call.
                wv.addJavascriptInterface(Bridge(onResult), "AndroidBridge")

                // The view is never attached to a window, so it is measured and laid out by hand
                // at 1080x1920 to give the page a viewport to render into.
                wv.measure(
                    android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY)
                )
                wv.layout(0, 0, 1080, 1920)

                wv.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)

                        // Injection waits 1000 ms in English mode and 1500 ms in Spanish mode
                        // after load, so elements the page builds with its own scripts exist when
                        // the injected script queries them.
                        val waitTime = if (Prefs.isEnglish()) 1000L else 1500L

                        Handler(Looper.getMainLooper()).postDelayed({
                            // The language is read again here rather than captured when the load
                            // started.
                            if (Prefs.isEnglish()) injectEnglishScript(wv) else injectSpanishScript(wv)
                        }, waitTime)
                    }
                }
                wv.loadUrl(url)
                // Stored only after loadUrl returns; a destroy that runs before this point finds
                // null.
                webView = wv
            } catch (e: Exception) {
                // Any failure while building the WebView reports an empty schedule; nothing has
                // been stored, so destroy has nothing to release.
                onResult(emptyList())
            }
        }
    }

    /**
     * Evaluates a script that reads each day slide's label and data-time timestamp, fetches that
     * day's listing from the site's schedule AJAX endpoint one day at a time, and parses the
     * returned HTML into entries. Episode text is the last span that is neither time nor title,
     * defaulting to "EP ??", and imageUrl is left empty for Bridge to fill. Days with no entries
     * are skipped, a failed fetch only logs, and FINISHED is always sent last, including after the
     * "[]" for a page with no day slides.
     */
    fun injectEnglishScript(view: WebView) {
        // Este ejecutará secuencialmente y enviará cada día en cuanto esté listo
        val script = """
            (async function() {
                const BASE_AJAX = "https://anikai.to/ajax/schedule/items?tz=-00:00&time=";
                
                var dayElements = Array.from(document.querySelectorAll('.day.swiper-slide'));
                if (!dayElements || dayElements.length === 0) { 
                    AndroidBridge.sendData("[]"); 
                    AndroidBridge.sendData("FINISHED");
                    return; 
                }

                var daysToFetch = dayElements.map(function(el) {
                    var dayNameText = el.querySelector('span') ? el.querySelector('span').innerText.trim() : "";
                    var dayNumText = el.querySelector('div') ? el.querySelector('div').innerText.trim() : "";
                    var timestamp = el.getAttribute('data-time');
                    return { name: dayNameText + " " + dayNumText, ts: timestamp };
                });

                function parseHtmlToAnimes(htmlString) {
                    var tempDiv = document.createElement('div');
                    tempDiv.innerHTML = htmlString;
                    var animes = [];
                    var items = tempDiv.querySelectorAll('li a');
                    items.forEach(function(a) {
                        try {
                            var time = a.querySelector('.time') ? a.querySelector('.time').innerText.trim() : "";
                            var title = a.querySelector('.title') ? a.querySelector('.title').innerText.trim() : "";
                            var link = a.getAttribute('href');
                            
                            var spans = Array.from(a.querySelectorAll('span'));
                            var epText = "EP ??";
                            var metaSpans = spans.filter(s => !s.classList.contains('time') && !s.classList.contains('title'));
                            if (metaSpans.length > 0) epText = metaSpans[metaSpans.length - 1].innerText.trim();

                            animes.push({ title: title, time: time, type: epText, imageUrl: "", id: link });
                        } catch(err) {}
                    });
                    return animes;
                }

                // Procesamos CADA DÍA individualmente y lo enviamos de inmediato 🚀
                for (var i = 0; i < daysToFetch.length; i++) {
                    var day = daysToFetch[i];
                    try {
                        const res = await fetch(BASE_AJAX + day.ts);
                        const json = await res.json();
                        var animeList = parseHtmlToAnimes(json.result);
                        if (animeList.length > 0) {
                            // Enviamos el día actual envuelto en una lista
                            AndroidBridge.sendData(JSON.stringify([{ dayName: day.name, animes: animeList }]));
                        }
                    } catch (err) {
                        console.error(err);
                    }
                    // Pequeñísima pausa para no saturar el Bridge
                    await new Promise(r => setTimeout(r, 50));
                }
                
                AndroidBridge.sendData("FINISHED");
            })();
        """.trimIndent()

        // No result callback is used; everything comes back through AndroidBridge.sendData.
        view.evaluateJavascript(script, null)
    }

    /**
     * Evaluates a script that clicks each tab button in turn, waits 50 ms, and keeps only articles
     * whose offsetParent is non-null, meaning those currently displayed. Time is read from the
     * article's parent card, type defaults to "Anime", and days with no visible articles are left
     * out. All days go out in one JSON array with no FINISHED marker, so Bridge releases the
     * WebView itself in this mode.
     */
    fun injectSpanishScript(view: WebView) {
        val script = """
        (async function() {
            var result = [];
            var buttons = document.querySelectorAll('.tabs button');
            if(!buttons || buttons.length === 0) { AndroidBridge.sendData("[]"); return; }
            for (var i = 0; i < buttons.length; i++) {
                var btn = buttons[i]; btn.click();
                await new Promise(r => setTimeout(r, 50));
                var dayName = btn.innerText.trim(); var dailyAnimes = [];
                var allArticles = Array.from(document.querySelectorAll('article'));
                allArticles.forEach(function(article) {
                    try {
                        if (article.offsetParent !== null) {
                            var titleEl = article.querySelector('h3');
                            if (titleEl) {
                                var cardWrapper = article.parentElement; 
                                var timeEl = cardWrapper.querySelector('div.absolute.top-2');
                                var typeEl = article.querySelector('.rounded.bg-line');
                                var imgEl = article.querySelector('img');
                                var linkEl = article.querySelector('a');
                                dailyAnimes.push({
                                    title: titleEl.innerText.trim(),
                                    time: timeEl ? timeEl.innerText.trim() : "",
                                    type: typeEl ? typeEl.innerText.trim() : "Anime",
                                    imageUrl: imgEl ? imgEl.src : "",
                                    id: linkEl ? linkEl.getAttribute('href') : ""
                                });
                            }
                        }
                    } catch (e) { }
                });
                if (dailyAnimes.length > 0) result.push({ dayName: dayName, animes: dailyAnimes });
            }
            AndroidBridge.sendData(JSON.stringify(result));
        })();
        """.trimIndent()
        view.evaluateJavascript(script, null)
    }

    /**
     * Can run more than once: later calls find webView null, and exceptions from the WebView calls
     * are swallowed so the field is always cleared. It must run on the main thread, hence the
     * posts from Bridge.
     */
    fun destroy() {
        try {
            webView?.stopLoading()
            webView?.removeJavascriptInterface("AndroidBridge")
            webView?.destroy()
        } catch (e: Exception) {}
        webView = null
    }

    /**
     * Inner class so its methods reach accumulatedSchedule and destroy of the scraper that created
     * it; onResult is the callback given to scrapeSchedule.
     */
    inner class Bridge(val onResult: (List<DailySchedule>) -> Unit) {
        /**
         * WebView calls interface methods on a background thread, not the main thread, so WebView
         * and UI work here is handed to the main looper or to Dispatchers.Main.
         */
        @JavascriptInterface
        fun sendData(json: String) {
            // Si la web avisa que terminó, matamos el WebView en el hilo principal
            if (json == "FINISHED") {
                // The marker is checked before parsing because it is not JSON.
                Handler(Looper.getMainLooper()).post { destroy() }
                return
            }

            // Each payload gets its own coroutine, so several days can be parsed and enriched at
            // the same time and finish in any order.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val listType = object : TypeToken<List<DailySchedule>>() {}.type
                    // The "[]" the scripts send when no days are found parses to an empty list and
                    // stops here. In Spanish mode it is the only delivery, so an empty result is
                    // reported and the WebView released.
                    var schedule: List<DailySchedule> = Gson().fromJson(json, listType) ?: emptyList()
                    if (schedule.isEmpty()) {
                        if (!Prefs.isEnglish()) withContext(Dispatchers.Main) { onResult(emptyList()); destroy() }
                        return@launch
                    }

                    // English entries arrive without images or formats, so their titles are looked
                    // up in one batch call per payload.
                    if (Prefs.isEnglish()) {
                        // distinct makes a title that appears on several days in the payload need
                        // only one lookup.
                        val allTitles = schedule.flatMap { it.animes }.map { it.title }.distinct()
                        val metaData = AnimeMasterFetcher.getAnimesBatch(allTitles)
                        schedule = schedule.map { d -> d.copy(animes = d.animes.map { a ->
                            val meta = metaData[a.title]; val format = meta?.format ?: "TV"
                            val finalImage = if (a.imageUrl.isEmpty()) meta?.coverImageHd ?: "" else a.imageUrl
                            // Example: type "EP 5" with format "MOVIE" becomes "EP 5|MOVIE".
                            a.copy(type = "${a.type}|$format", imageUrl = finalImage)
                        })}
                    }

                    // Merge example: with Mon already stored, a payload holding Mon and Tue
                    // replaces Mon in place and appends Tue, giving [Mon, Tue] in order of first
                    // arrival.
                    val snapshot = synchronized(accumulatedSchedule) {
                        schedule.forEach { newDay ->
                            val idx = accumulatedSchedule.indexOfFirst { it.dayName == newDay.dayName }
                            if (idx != -1) accumulatedSchedule[idx] = newDay else accumulatedSchedule.add(newDay)
                        }
                        // The copy is taken inside the lock so the callback never sees the list
                        // change while another payload merges.
                        ArrayList(accumulatedSchedule)
                    }

                    // In English mode each day therefore triggers onResult with the whole schedule
                    // so far, which grows by one day per call.
                    withContext(Dispatchers.Main) {
                        // Actualizamos la UI de inmediato con cada día
                        onResult(snapshot)

                        // Spanish mode sends a single payload, so the WebView is released right
                        // after the only delivery.
                        if (!Prefs.isEnglish()) {
                            // Si es español, es de una sola envía, así que matamos aquí
                            destroy()
                        }

                    }
                } catch (e: Exception) {}
            }
        }
    }
}
