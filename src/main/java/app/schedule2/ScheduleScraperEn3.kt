/*
 * Runs ScheduleScraper2's schedule build, caches the list in its shared schedules field, and
 * passes it to the callback.
 */
package app.schedule2

import com.belvidor.akiyama.data.models.content.DailySchedule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ScheduleScraperEn3 {

    suspend fun scrapeSchedule(callback: (List<DailySchedule>) -> Unit) {
        try {
            // Roda nosso scraper
            val result = ScheduleScraper2.buildScheduleFromAnikoto()

            // Guarda o resultado em ScheduleScraper2.schedules
            ScheduleScraper2.schedules = result


            // The callback runs on the main dispatcher, so it may touch UI state.
            withContext(Dispatchers.Main) {
                callback(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including one thrown by the first callback call, leads to a call with
            // an empty list.
            withContext(Dispatchers.Main) {
                callback(emptyList())
            }
        }
    }
}
