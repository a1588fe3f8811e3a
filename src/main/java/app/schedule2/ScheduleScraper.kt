/*
 * Fetches a week of anime schedules as DailySchedule lists and hands them to a caller-supplied
 * callback, choosing the source from the language stored in Prefs. Most languages delegate to
 * separate scraping routines on an IO coroutine. The fallback posts ScheduleLoader to the main
 * thread, which works with the WebView and the Bridge. Bridge parses JSON pushed from page
 * scripts, optionally enriches it through AnimeMasterFetcher, merges it into the shared schedules
 * list and reports a snapshot, after which destroy() releases the WebView.
 */
package app.schedule2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.belvidor.akiyama.data.models.content.DailySchedule
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScheduleScraper(val context: Context) {

    var webView: WebView? = null
    /**
     * Shared accumulator for WebView deliveries, keyed by dayName. It is cleared only by the
     * fallback branch, and Bridge mutates it while holding its lock.
     */
    val schedules = ArrayList<DailySchedule>()

    /**
     * Exceptions are swallowed and the reference is nulled, so repeated calls are harmless: later
     * calls find a null webView and do nothing.
     */
    fun destroy() {
        try {
            webView?.stopLoading()
            webView?.removeJavascriptInterface("AndroidBridge")
            webView?.destroy()
        } catch (e: Exception) {
            // Ignored
        }
        webView = null
    }

    fun scrapeSchedule(callback: (List<DailySchedule>) -> Unit) {
        // Conditions are tested top to bottom and the first match wins. A language satisfying two
        // checks, such as ENGLISH_V3 together with isEnglish(), takes the earlier branch.
        when {
            // Multilanguage
            Prefs.language == AppLanguage.MULTILANGUAGE -> {
                // Reports at once on the caller's thread without starting any scrape.
                callback(emptyList())
            }

            // 🇫🇷 French
            Prefs.language == AppLanguage.FRENCH -> {
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.IO) {
                        ScrapeIoTask(callback)
                    }
                }
            }

            // 🇧🇷 Portuguese
            Prefs.isPortuguese() -> {
                CoroutineScope(Dispatchers.IO).launch {
                    ScheduleScrapeCoroutine(callback)
                }
            }

            // 🇪🇸 Spanish V2
            Prefs.language == AppLanguage.SPANISH_V2 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.IO) {
                        ScrapeTaskTwo(callback)
                    }
                }
            }

            // 🇺🇸 English V3
            Prefs.language == AppLanguage.ENGLISH_V3 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val cached = ScheduleScraper2.schedules
                    if (cached != null) {
                        // A non-null cache from ScheduleScraper2 skips ScrapeTaskThree entirely.
                        // The callback then runs on an IO thread.
                        callback(cached)
                    } else {
                        withContext(Dispatchers.IO) {
                            ScrapeTaskThree(callback)
                        }
                    }
                }
            }

            // 🇺🇸/🇬🇧 English
            Prefs.isEnglish() -> {
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.IO){
                        ScheduleScraperEnContinuation(callback)
                    }
                }
            }

            // 🇺🇸/🇬🇧 EnglishV2
            Prefs.isEnglishV2() -> {
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.IO){
                        ScrapeSchedule(callback)
                    }
                }
            }
            // 🌐 Default (WebView-based scraping)
            else -> {
                // Clearing first stops days from an earlier run merging into this one. The loader
                // is posted to the main looper because Android requires WebView calls on that
                // thread.
                schedules.clear()
                Handler(Looper.getMainLooper()).post(ScheduleLoader(this, callback))
            }
        }
    }

    inner class Bridge(private val callback: (List<DailySchedule>) -> Unit) {
        @JavascriptInterface
        fun sendData(json: String) {
            // This sentinel only triggers ScheduleRefreshTask on the main thread. It calls neither
            // the callback nor destroy().
            if (json == "FINISHED") {
                Handler(Looper.getMainLooper()).post(ScheduleRefreshTask(this@ScheduleScraper))
                return
            }

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val type = object : TypeToken<List<DailySchedule>>() {}.type
                    // Gson returns null for input such as "null", and the Elvis operator turns
                    // that into an empty list.
                    val dailySchedules: List<DailySchedule> = Gson().fromJson(json, type) ?: emptyList()

                    // The Spanish script's "[]" is its only delivery, so an empty result is
                    // reported and the WebView released.
                    if (dailySchedules.isEmpty()) {
                        if (!Prefs.isEnglish()) withContext(Dispatchers.Main) { callback(emptyList()); destroy() }
                        return@launch
                    }

                    val finalSchedules: List<DailySchedule> = if (Prefs.isEnglish() || Prefs.isEnglishV2()) {
                        dailySchedules
                    } else {
                        // Titles are de-duplicated so each is requested once. A show airing Monday
                        // and Tuesday produces one batch entry.
                        val allTitles = dailySchedules.flatMap { day -> day.animes.map { it.title } }
                        val cleaned = allTitles.distinct()
                        val fetchedAniData = AnimeMasterFetcher.getAnimesBatch(cleaned)

                        dailySchedules.map { day ->
                            day.copy(
                                animes = day.animes.map { anime ->
                                    val aniData = fetchedAniData[anime.title]
                                    val hdProposal = aniData?.coverImageHd
                                    // For example, type "Sub" with no fetched data becomes
                                    // "Sub|TV".
                                    val robustFormat = aniData?.format ?: "TV"
                                    // A non-empty scraped URL is kept. The HD cover only fills an
                                    // empty one, otherwise the URL stays "".
                                    val finalImage = if (anime.imageUrl.isEmpty()) (hdProposal ?: "") else anime.imageUrl

                                    anime.copy(type = "${anime.type}|$robustFormat", imageUrl = finalImage)
                                }
                            )
                        }
                    }

                    // Several sendData calls can run concurrently, hence the lock. A repeated
                    // dayName replaces the stored day and new ones are appended, so later
                    // deliveries win.
                    synchronized(schedules) {
                        finalSchedules.forEach { newDay ->
                            val index = schedules.indexOfFirst { it.dayName == newDay.dayName }
                            if (index != -1) {
                                schedules[index] = newDay
                            } else {
                                schedules.add(newDay)
                            }
                        }
                    }

                    withContext(Dispatchers.Main) {
                        // The copy is taken under the lock, so the callback's list is unaffected
                        // by later merges.
                        callback(synchronized(schedules) { ArrayList(schedules) })
                        // The WebView is released here unless the English source is active
                        if (!Prefs.isEnglish()) destroy()
                    }

                } catch (e: Exception) {
                    // On a parse or fetch failure the error is only printed: the callback is never
                    // called and the WebView is kept.
                    e.printStackTrace()
                }
            }
        }
    }
}
