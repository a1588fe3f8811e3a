/*
 * Picks a language code from the user's preferences, asks AnimeMasterFetcher for a reverse match
 * of the season id under that code, and reopens TvDetailsActivity with an Anime built from the
 * matched id. The lookup runs on whatever dispatcher calls launch(), and only building the intent,
 * starting the activity and finishing the current one switch to the main thread.
 */
package com.belvidor.akiyama.ui.tv.activities

import android.content.Intent
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TvDetailsLauncher(
    private val seasonInfo: AnimeMasterFetcher.AnimeSeasonInfo,
    private val isManga: Boolean,
    private val activity: TvDetailsActivity
) {
    suspend fun launch() {
        val language = Prefs.language
        // The first branch that holds wins, so the order decides the code when several checks
        // could hold; anything unmatched falls back to "es".
        val forceLang = when {
            language === AppLanguage.ENGLISH_V3 -> "en3"
            language === AppLanguage.SPANISH_V2 -> "es2"
            language === AppLanguage.MULTILANGUAGE -> "ml"
            language === AppLanguage.FRENCH -> "fran1"
            Prefs.isEnglishV2() -> "en2"
            Prefs.isEnglish() -> "en1"
            language.name == "PORTUGUESE" -> "pt"
            language.name == "HINDI" -> "in"
            else -> "es"
        }
        val animeMatch = AnimeMasterFetcher.checkReverseMatch(
            seasonInfo.id, null, forceLang
        )
        // let runs even when animeMatch is null, so a null match, a null first or a blank first
        // such as " " all fall back to seasonInfo.id.
        val animeId = animeMatch?.first.let {
            if (!it.isNullOrBlank()) {
                it
            } else {
                seasonInfo.id
            }
        }
        withContext(Dispatchers.Main) {
            val anime = Anime(
                animeId,
                seasonInfo.title,
                seasonInfo.coverImage,
                type = if (isManga) "Manga" else null
            )
            val intent = Intent(activity, TvDetailsActivity::class.java).apply {
                putExtra("anime", anime)
            }
            activity.startActivity(intent)
            // Finishing after startActivity leaves the new details screen in place of this one.
            activity.finish()
        }
    }
}
