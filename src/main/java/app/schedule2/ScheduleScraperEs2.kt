package app.schedule2

import com.belvidor.akiyama.data.models.content.DailySchedule
import com.belvidor.akiyama.data.models.content.ScheduleAnime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

object ScheduleScraperEs2 {

    suspend fun scrapeSchedule(callback: (List<DailySchedule>) -> Unit) {
        try {
            // L'URL cible
            val baseUrl = "https://jkanime.net/horario"

            // 1. Chargement de la page
            val document = Jsoup.connect(baseUrl)
                .userAgent("Mozilla/5.0")
                .timeout(10000)
                .get()

            val scheduleList = ArrayList<DailySchedule>()

            // 2. Récupération des onglets (Jours de la semaine)
            val tabs = document.select(".dias_box li")

            // 3. Récupération des conteneurs de contenu
            val contentBlocks = document.select(".box.semana").toList()

            // Par sécurité, on boucle sur le plus petit des deux
            val count = minOf(tabs.size, contentBlocks.size)

            // Tabs and content blocks are paired by index; with uneven counts, the surplus
            // trailing entries are ignored.
            for (i in 0 until count) {

                // --- A. Extraction du Jour ---
                val rawTabText = tabs[i].text()

                val dayName = rawTabText.trim()

                // --- B. Extraction des Animes ---
                val items = contentBlocks[i].select(".box.img")
                val dailyAnimeList = ArrayList<ScheduleAnime>()

                for (item in items) {
                   val  title = item.select("h3").text()

                        .trim()

                    val image = item.select("img").attr("src")

                    // Gestion du lien : on garde le dernier segment
                    val rawHref = item.select("a").attr("href")
                    // An empty href gives an empty url. The entry itself is still kept.
                    val fullUrl = if (rawHref.isNotEmpty()) {
                        var href = rawHref
                        if(href.endsWith("/", false))
                            href = href.dropLast(1)
                        href.substringAfterLast("/", href)
                    } else ""

                    var time = item.select(".last time").text()

                        .trim()

                    // Nettoyage de l'heure
                    if (time.contains(" ")) {
                        // Runs only when the time contains a space; a time without spaces is kept
                        // whole.
                        time = time.substringAfterLast(" ", time)
                    }

                    // Validation : On ne garde que si on a au moins le titre
                    if (title.isNotEmpty()) {
                        // Only entries with a non-empty title are kept. The time and url may still
                        // be empty strings.
                        dailyAnimeList.add(
                            ScheduleAnime(
                                title = title,
                                time = time,
                                type = "Anime",
                                imageUrl = image,
                                id = fullUrl
                            )
                        )
                    }
                }

                // Ajout à la liste finale si le jour n'est pas vide
                if (dailyAnimeList.isNotEmpty()) {
                    // Days with no titled entries are left out, so the result can hold fewer days
                    // than tabs, or none.
                    scheduleList.add(DailySchedule(dayName, dailyAnimeList))
                }
            }

            // Retour sur le thread principal
            withContext(Dispatchers.Main) {
                callback(scheduleList)
            }

        } catch (e: Exception) {
            // Any failure discards the days already collected and reports an empty list on the
            // main dispatcher.
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                callback(emptyList())
            }
        }
    }
}
