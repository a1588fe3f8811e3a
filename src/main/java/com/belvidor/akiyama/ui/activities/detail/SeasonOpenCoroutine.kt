/*
 * Opens a chosen season in a new DetailActivity. The saved language is first turned into a section
 * code. AnimeMasterFetcher.checkReverseMatch then looks up the season id in that section; a null
 * or blank result falls back to the season's own id. Finally the code switches to Main, builds an
 * Anime with that id, and starts the activity with it under "anime-parcelable".
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Intent
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun openSeasonCoroutine(
    seasonInfo: AnimeMasterFetcher.AnimeSeasonInfo,
    isManga: Boolean,
    activity: DetailActivity
) {
            val language = Prefs.language
            // The exact language checks run before isEnglishV2 and isEnglish. Portuguese and Hindi
            // are matched by enum name, and any other language falls to "es".
            val langSection = when {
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
            val mappedUrl = AnimeMasterFetcher.checkReverseMatch(seasonInfo.id, null, langSection)?.first
                ?.takeUnless { it.isBlank() } ?: seasonInfo.id
        
            withContext(Dispatchers.Main) {
                // The type is "Manga" only for manga; otherwise it is left null.
                val newAnime = Anime(
                    id = mappedUrl,
                    title = seasonInfo.title,
                    image = seasonInfo.coverImage,
                    type = if (isManga) "Manga" else null
                )
                val intent = Intent(activity, DetailActivity::class.java)
                intent.putExtra("anime-parcelable", newAnime)
                activity.startActivity(intent)
            }
}
