package com.belvidor.akiyama.ui.activities.player

import android.view.View
import com.belvidor.akiyama.data.utils.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ─────────────────────────────────────────────────────────────────────────────
// Skip times — loads intro/outro ranges from the local download or the skip-times API
// ─────────────────────────────────────────────────────────────────────────────

internal suspend fun PlayerActivity.fetchSkipTimesFromApi() {
    try {
        // Check the local download first
        val localEntity = downloadsDao().getDownloadById(downloadId ?: "")
        // A negative start means no stored range. If either range is stored locally, the API is
        // never queried.
        if (localEntity != null && (localEntity.introStart >= 0 || localEntity.outroStart >= 0)) {
            introStart = localEntity.introStart
            introEnd = localEntity.introEnd
            outroStart = localEntity.outroStart
            outroEnd = localEntity.outroEnd
            // View changes must run on the main thread. Removing before posting leaves exactly one
            // pending hide runnable.
            withContext(Dispatchers.Main) { skipUiShown = true; skipView?.visibility = View.GONE; handler.removeCallbacks(this@fetchSkipTimesFromApi.hideSkipRunnable); handler.post(this@fetchSkipTimesFromApi.hideSkipRunnable) }
            return
        }

        var cleanTitle = sanitizeTitle(animeTitle ?: "")

        if (Prefs.isEnglish() && !Prefs.isEnglishV2()) {
            if (cleanTitle.startsWith("title:", ignoreCase = true)) {
                cleanTitle = cleanTitle.substring(6)
            }
            cleanTitle = android.net.Uri.decode(cleanTitle)
            // Example: "Foo Bar!!" becomes "Foo Bar", then "Foo-Bar", then "foo-bar".
            var slug = java.util.regex.Pattern.compile("[^a-zA-Z0-9\\-_\\s]").matcher(cleanTitle).replaceAll("")
            slug = java.util.regex.Pattern.compile("[\\s_]+").matcher(slug).replaceAll("-")
            slug = java.util.regex.Pattern.compile("-+").matcher(slug).replaceAll("-")
            cleanTitle = slug.trim('-').lowercase()
        }

        if (cleanTitle.isEmpty()) return
        val epNum = episodeNumber ?: return

        // Keeps only the digits, so "Ep 12" becomes "12".
        val cleanEpisode = java.util.regex.Pattern.compile("[^0-9]").matcher(epNum).replaceAll("")
        if (cleanEpisode.isEmpty()) return

        var introOk = false
        var outroOk = false

        // Skip-times endpoint: <base>/skiptimes/<title slug>/<episode number>
        val url = "${com.belvidor.akiyama.data.utils.ApiConfig.getAnilistUrl()}/skiptimes/$cleanTitle/$cleanEpisode"
        
        val resp = networkSource().getSkipTimes(url)
        if (resp.isSuccessful) {
             val body = resp.body()
             if (body?.success == true && body.data != null) {
                 body.data.intro?.let { intro ->
                     if (intro.end > intro.start) {
                         // The API gives seconds; 85.5 becomes 85500 ms.
                         introStart = (intro.start * 1000).toLong()
                         introEnd = (intro.end * 1000).toLong()
                         introOk = true
                     }
                 }
                 body.data.outro?.let { outro ->
                     if (outro.end > outro.start) {
                         outroStart = (outro.start * 1000).toLong()
                         outroEnd = (outro.end * 1000).toLong()
                         outroOk = true
                     }
                 }
             }
        }
        
        if (introOk || outroOk) {
             withContext(Dispatchers.Main) { skipUiShown = true; skipView?.visibility = View.GONE; handler.removeCallbacks(this@fetchSkipTimesFromApi.hideSkipRunnable); handler.post(this@fetchSkipTimesFromApi.hideSkipRunnable) }
        }

    } catch (e: Exception) {
        // Any failure only logs, and the skip times keep their earlier values.
        e.printStackTrace()
    }
}
