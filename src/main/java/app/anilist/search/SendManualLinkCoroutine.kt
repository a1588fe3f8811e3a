/*
 * Resolves the AniList and MAL ids for an entry and posts them with its slug to the `/fix-anime`
 * endpoint. Id resolution tries the batch lookup keyed by the lookup key first, then falls back to
 * a slug-based lookup when no AniList id is found. The network work runs on the calling
 * coroutine's context, and only the view updates switch to the main dispatcher. On success the
 * sheet calls its selection callback and dismisses itself; on a failed status or any exception it
 * shows the results list again with an error toast.
 */
package app.anilist.search

import android.view.View
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.ApiConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Sends a manual link fix to the `/fix-anime` endpoint, with the AniList and MAL ids resolved for the entry.
 *
 * @param rawTitle The value the slug is extracted from.
 * @param lookupKey The key used for the batch lookup.
 */
internal suspend fun ManualLinkBottomSheet.sendManualLink(rawTitle: String, lookupKey: String) {
    try {
        AnimeMasterFetcher.extractPureSlug(sourceId, true, useMangaEng3)
        var anilistIdInt: Int? = null
        var mal_idint: Int? = null

        val seoSlug = AnimeMasterFetcher.extractPureSlug(rawTitle, true, useMangaEng3)
        // With an empty slug no lookup runs, so the request carries an empty slug and neither id.
        if (seoSlug.isNotEmpty()) {
            val isMangaBatch = listOf(lookupKey)
            val mode = if (useMangaEng3) "MANGA" else "ANIME"
            val results = AnimeMasterFetcher.getAnimesBatch(isMangaBatch, mode)

            // An exact key match wins; otherwise the first key that is equal ignoring case is
            // used.
            val match = results[lookupKey]
                ?: results.entries.find { it.key.equals(lookupKey, ignoreCase = true) }?.value
            // A missing or non-numeric id becomes null, which sends control into the slug fallback
            // below.
            anilistIdInt = match?.id?.let { it.toIntOrNull() }
            mal_idint = match?.malId?.let { it.toIntOrNull() }

            if (anilistIdInt == null) {
                val ids = AnimeMasterFetcher.getIdsFromSlug(rawTitle, language, useMangaEng3)
                anilistIdInt = ids.first?.let { it.toIntOrNull() }
                // The MAL id from the batch lookup stays unless the slug lookup returns one
                val slugMalId = ids.second
                if (slugMalId != null) mal_idint = slugMalId.toIntOrNull()
            }
        }

        val requestOriginal = JSONObject().apply {
            put("scraped_name", animeTitle)
            put("slug", seoSlug)
            // Unresolved ids are left out of the JSON rather than sent as null.
            if (anilistIdInt != null) put("correct_anilist_id", anilistIdInt)
            if (mal_idint != null) put("mal_id", mal_idint)
            put("lang", language)
            if (useMangaEng3) put("manga", true)
        }.toString()

        val anilistApiUrl = ApiConfig.getAnilistUrl() + "/fix-anime"

        val request = Request.Builder().url(anilistApiUrl)
            .post(requestOriginal.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        // execute blocks this thread until the response arrives, and use closes the response
        // afterwards.
        client.newCall(request).execute().use { response ->
            // Read the body fully before the response is closed
            response.body?.string()

            val isSuccess = response.isSuccessful

            withContext(Dispatchers.Main) {
                progressManual.visibility = View.GONE

                if (isSuccess) {
                    showToast(requireContext().getString(R.string.manual_link_send_success))
                    // The callback runs before the sheet is dismissed.
                    onSelect.invoke()
                    dismiss()
                } else {
                    rvManualResults.visibility = View.VISIBLE
                    showToast(requireContext().getString(R.string.manual_link_search_error))
                }
            }
        }

    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            progressManual.visibility = View.GONE
            rvManualResults.visibility = View.VISIBLE
            showToast(requireContext().getString(R.string.manual_link_search_error))
        }
    }
}
