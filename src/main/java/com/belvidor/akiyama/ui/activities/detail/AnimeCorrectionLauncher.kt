/*
 * Reports a user correction for the detail screen's current anime to a remote service and shows
 * the result. When invoked with an Int, it works on the IO dispatcher. It sends the title, id,
 * that Int, a version code derived from the language preference and the confirmed flag to
 * AnimeMasterFetcher.sendAnimeCorrection. It then switches to Main to show a toast; on success it
 * also reloads the anime through the view model.
 */
package com.belvidor.akiyama.ui.activities.detail

import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AnimeCorrectionLauncher(
    private val activity: DetailActivity,
    private val confirmed: Boolean
) : (Int) -> Unit {
    override fun invoke(anInt: Int) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val currentTitle = activity.anime.title
            // An empty title sends nothing and shows no toast.
            if (currentTitle.length > 0) {
                val language = Prefs.language
                // The first matching branch wins, and any language that matches none falls back to
                // "es".
                val animeVersion = if (language == AppLanguage.ENGLISH_V3) {
                    "en3"
                } else if (language == AppLanguage.SPANISH_V2) {
                    "es2"
                } else if (language == AppLanguage.MULTILANGUAGE) {
                    "ml"
                } else if (language == AppLanguage.FRENCH) {
                    "fran1"
                } else if (Prefs.isEnglishV2()) {
                    "en2"
                } else if (Prefs.isEnglish()) {
                    "en1"
                } else if (language.name == "PORTUGUESE") {
                    "pt"
                } else if (language.name == "HINDI") {
                    "in"
                } else {
                    "es"
                }

                // A missing anime id is sent as an empty string.
                val result = AnimeMasterFetcher.sendAnimeCorrection(
                    currentTitle,
                    activity.anime.id ?: "",
                    anInt,
                    animeVersion,
                    confirmed
                )

                // The toasts and the reload run on the main thread, and the network call stays on
                // IO.
                withContext(Dispatchers.Main) {
                    if (result) {
                        activity.showToast(
                            activity.getString(R.string.anime_correction_reported_successfully)
                        )
                        activity.viewModel.loadAnime(activity.anime, true)
                    } else {
                        activity.showToast(
                            activity.getString(R.string.there_was_a_connection_error)
                        )
                    }
                }
            }
        }
    }
}
