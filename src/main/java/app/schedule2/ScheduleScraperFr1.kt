package app.schedule2

import com.belvidor.akiyama.data.models.content.DailySchedule
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ScheduleScraperFr1 {

    suspend fun scrapeSchedule(callback: (List<DailySchedule>) -> Unit) {
        val result = mutableListOf<DailySchedule>()

        try {
            val connection = I9.e_2.a("https://api.franime.fr/api/calendrier_data")

            // Configuração direta do pedido
            val request = connection.a
            request.k = true
            request.g = 0

            connection.c("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
            connection.b(15000)

            val response = J9.d_2.c_2.h(connection.a, null)
            connection.b = response

            val jsonString = response.g()
            val gson = Gson()

            // Keys absent from the response keep the CalendrierResponse defaults.
            val jsonObject = gson.fromJson(jsonString, CalendrierResponse::class.java)

            // Por enquanto, retornamos lista vazia

            withContext(Dispatchers.Main) {
                callback(result)
            }

        } catch (e: Exception) {
            // Any exception from the request or the JSON parsing ends here and yields an empty
            // list on Dispatchers.Main.
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                callback(emptyList())
            }
        }
    }
}
