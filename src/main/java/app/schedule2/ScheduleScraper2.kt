package app.schedule2

import com.belvidor.akiyama.data.models.content.DailySchedule
import com.belvidor.akiyama.data.models.content.ScheduleAnime
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.jsoup.Jsoup

/**
 * English V3 schedule: anikoto's day lists, read through the same schedule AJAX the anikai page
 * script uses (one request per day, the day's start as a Unix time). The last result is kept in
 * schedules so a reopened screen shows it at once.
 */
object ScheduleScraper2 {
    var schedules: List<DailySchedule>? = null

    fun buildScheduleFromAnikoto(): List<DailySchedule> {
        val day = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        val dayFormat = SimpleDateFormat("EEE d", Locale.ENGLISH)
        dayFormat.timeZone = day.timeZone
        val result = ArrayList<DailySchedule>()
        repeat(7) {
            val json = Jsoup.connect("https://anikototv.to/ajax/schedule/items?tz=-00:00&time=${day.timeInMillis / 1000}")
                .ignoreContentType(true)
                .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                .timeout(10000)
                .execute()
                .body()
            val html = JsonParser.parseString(json).asJsonObject.get("result").asString
            val animes = Jsoup.parse(html).select("li a").map { a ->
                val meta = a.select("span").filter { !it.hasClass("time") && !it.hasClass("title") }
                ScheduleAnime(
                    title = a.select(".title").text().trim(),
                    time = a.select(".time").text().trim(),
                    type = meta.lastOrNull()?.text()?.trim() ?: "EP ??",
                    imageUrl = "",
                    id = a.attr("href")
                )
            }
            if (animes.isNotEmpty()) result.add(DailySchedule(dayFormat.format(day.time), animes))
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        return result
    }
}
