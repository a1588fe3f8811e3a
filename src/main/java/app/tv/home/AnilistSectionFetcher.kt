/*
 * Loads up to twelve anime for one season and year from AniList, sorted by popularity, and hands
 * them to AnilistSectionRenderer. fetch is a suspend function: it builds the GraphQL variables,
 * waits for HomeTvFragment.fetchAnilistMedia, then switches to the main dispatcher to render,
 * since rendering touches views.
 */
package app.tv.home

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject

class AnilistSectionFetcher(private val fragment: HomeTvFragment, private val client: OkHttpClient, private val season: String, private val year: Ref.IntRef) {
    companion object {
        private const val QUERY_PREVIEW =
            "query (\$season: MediaSeason, \$year: Int) {\n  Page(page: 1, perPage: 12) {\n    media(type: ANIME, season: \$season, seasonYear: \$year, sort: POPULARITY_DESC) {\n      id\n      title {\n        userPreferred\n        english\n        romaji\n      }\n      coverImage {\n        extraLarge\n        large\n      }\n      startDate {\n        year\n        month\n        day\n      }\n      bannerImage\n      format\n    }\n  }\n}"
    }
    suspend fun fetch() {
        val vars = JSONObject().apply {
            put("season", season)
            // The year is read from the shared IntRef when fetch runs, not when the fetcher is
            // built, so a change made to it before then is used.
            put("year", year.element)
        }

        val items = HomeTvFragment.fetchAnilistMedia(
            frag = fragment,
            client = client,
            query = QUERY_PREVIEW,
            variables = vars
        )

        withContext(Dispatchers.Main) {
            val renderer = AnilistSectionRenderer(fragment, items)
            renderer.render()
        }
    }
}
