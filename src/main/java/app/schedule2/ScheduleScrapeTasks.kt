package app.schedule2

import android.os.Handler
import android.os.Looper
import com.belvidor.akiyama.data.models.content.DailySchedule

/*
 * The per-language steps ScheduleScraper.scrapeSchedule runs on its IO coroutine.
 */

/** French: franime's calendar. */
suspend fun ScrapeIoTask(callback: (List<DailySchedule>) -> Unit) = ScheduleScraperFr1.scrapeSchedule(callback)

/** Spanish V2: jkanime's timetable. */
suspend fun ScrapeTaskTwo(callback: (List<DailySchedule>) -> Unit) = ScheduleScraperEs2.scrapeSchedule(callback)

/** English V3: anikoto's schedule, kept in ScheduleScraper2.schedules. */
suspend fun ScrapeTaskThree(callback: (List<DailySchedule>) -> Unit) = ScheduleScraperEn3.scrapeSchedule(callback)

/** English: the schedule page in the WebView, delivered day by day through the bridge. */
fun ScheduleScraper.ScheduleScraperEnContinuation(callback: (List<DailySchedule>) -> Unit) = loadInWebView(callback)

/** English V2: the WebView page as well. */
fun ScheduleScraper.ScrapeSchedule(callback: (List<DailySchedule>) -> Unit) = loadInWebView(callback)

/** Portuguese: the WebView page, enriched by the bridge. */
fun ScheduleScraper.ScheduleScrapeCoroutine(callback: (List<DailySchedule>) -> Unit) = loadInWebView(callback)

private fun ScheduleScraper.loadInWebView(callback: (List<DailySchedule>) -> Unit) {
    schedules.clear()
    Handler(Looper.getMainLooper()).post(ScheduleLoader(this, callback))
}
