package app.schedule2

import com.belvidor.akiyama.data.models.content.DailySchedule
import com.belvidor.akiyama.data.models.content.ScheduleAnime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ScheduleScraperEs2 {

    suspend fun scrapeSchedule(callback: (List<DailySchedule>) -> Unit) {
        try {
            // L'URL cible
            val baseUrl = "https://jkanime.net/horario"

            // 1. Chargement de la page
            val document = I9.e_2.a(baseUrl)
                .c("Mozilla/5.0")
                .b(10000)
                .a()

            val scheduleList = ArrayList<DailySchedule>()

            // 2. Récupération des onglets (Jours de la semaine)
            val tabs = document.M(".dias_box li")

            // 3. Récupération des conteneurs de contenu
            val contentBlocks = document.M(".box.semana").q()

            // Par sécurité, on boucle sur le plus petit des deux
            val count = minOf(tabs.size, contentBlocks.size)

            // Tabs and content blocks are paired by index; with uneven counts, the surplus
            // trailing entries are ignored.
            for (i in 0 until count) {

                // --- A. Extraction du Jour ---
                val rawTabText = tabs[i].P()

                val dayName = rawTabText.trim()

                // --- B. Extraction des Animes ---
                val items = contentBlocks[i].M(".box.img")
                val dailyAnimeList = ArrayList<ScheduleAnime>()

                for (item in items) {
                   val  title = item.M("h3").r()

                        .trim()

                    val image = item.M("img").d("src")

                    // Gestion du lien : on garde le dernier segment
                    val rawHref = item.M("a").d("href")
                    // An empty href gives an empty url. The entry itself is still kept.
                    val fullUrl = if (rawHref.isNotEmpty()) {
                        var href = rawHref
                        if(s9.o_2.m(href, "/", false))
                            href = s9.t_2.o0(href)
                        s9.s_2.c0(href, "/", href)
                    } else ""

                    var time = item.M(".last time").r()

                        .trim()

                    // Nettoyage de l'heure
                    if (time.contains(" ")) {
                        // Runs only when the time contains a space; a time without spaces is kept
                        // whole.
                        time = s9.s_2.c0(time, " ", time)
                    }

                    // Validation : On ne garde que si on a au moins le titre
                    if (title.isNotEmpty()) {
                        // Only entries with a non-empty title are kept. The time and url may still
                        // be empty strings.
                        dailyAnimeList.add(
                            ScheduleAnime(
                                title = title,
                                time = time,
                                status = "Anime",
                                imageUrl = image,
                                url = fullUrl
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
