package app.tv.ui

import android.content.Intent
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SeasonSelectedListener(
    private val anime: Anime,
    private val activity: TvDetailsActivity
) : (AnimeMasterFetcher.AnimeSeasonInfo) -> Unit {

    override fun invoke(season: AnimeMasterFetcher.AnimeSeasonInfo) {
        // Choosing the season already shown does nothing.
        if (season.isCurrent) return
        val isManga = anime.type == "Manga"
        // The reverse match runs on IO, and the activity work switches back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            val language = Prefs.language
            // Order matters: the explicit language checks win over the English flags, which win
            // over the name checks. Anything else falls back to "es".
            val provider = when {
                language == AppLanguage.ENGLISH_V3 -> "en3"
                language == AppLanguage.SPANISH_V2 -> "es2"
                language == AppLanguage.MULTILANGUAGE -> "ml"
                language == AppLanguage.FRENCH -> "fran1"
                Prefs.isEnglishV2() -> "en2"
                Prefs.isEnglish() -> "en1"
                language.name == "PORTUGUESE" -> "pt"
                language.name == "HINDI" -> "in"
                else -> "es"
            }

            val originalId = AnimeMasterFetcher.checkReverseMatch(season.id, null, provider)?.first

            // A null or blank reverse match keeps the season's own id.
            val actualId = if (originalId.isNullOrBlank()) {
                season.id
            } else {
                originalId
            }

            withContext(Dispatchers.Main) {
                val newAnime = Anime(
                    id = actualId,
                    title = season.title,
                    image = season.coverImage,
                    type = if (isManga) "Manga" else null
                )

                val intent = Intent(activity, TvDetailsActivity::class.java)
                intent.putExtra("anime", newAnime)
                activity.startActivity(intent)
                // Finishing replaces this screen instead of stacking another details screen.
                activity.finish()
            }
        }
    }
}
