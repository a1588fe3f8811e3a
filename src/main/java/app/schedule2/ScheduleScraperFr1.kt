/*
 * Requests calendar JSON over HTTP with Jsoup, parses the body into CalendrierResponse with Gson,
 * and reports to the callback on the main dispatcher. Any exception prints its trace and sends an
 * empty list.
 */
package app.schedule2

import com.belvidor.akiyama.data.models.content.DailySchedule
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

object ScheduleScraperFr1 {

    suspend fun scrapeSchedule(callback: (List<DailySchedule>) -> Unit) {
        val result = mutableListOf<DailySchedule>()

        try {
            val connection = Jsoup.connect("https://api.franime.fr/api/calendrier_data")

            // Configuração direta do pedido
            connection.ignoreContentType(true)
            // A max body size of 0 lifts Jsoup's length limit, so a large JSON reply is not cut
            // off.
            connection.maxBodySize(0)

            connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
            // Timeout is in milliseconds, so 15000 allows 15 seconds.
            connection.timeout(15000)

            // execute() returns the raw response, so the JSON body is read as text rather than
            // parsed as HTML.
            val response = connection.execute()

            val jsonString = response.body()
            val gson = Gson()

            val jsonObject = gson.fromJson(jsonString, CalendrierResponse::class.java)

            // Por enquanto, retornamos lista vazia

            withContext(Dispatchers.Main) {
                callback(result)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                callback(emptyList())
            }
        }
    }
}
