/*
 * Fills the home screen's top-score row with the twelve highest-scored anime. load sends a fixed
 * GraphQL query through HomeTvFragment.fetchAnilistMedia, then on the main thread maps each media
 * object into a MainScreenContent with a ten-point rating and a main-studio name, and binds a
 * horizontal MainScreenAdapter. The binding is checked only after the fetch, so a view destroyed
 * meanwhile leaves the row untouched.
 */
package app.tv.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.listing.MainScreenAdapter
import com.belvidor.akiyama.data.models.content.MainScreenContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.util.Locale

class TopScoreSectionLoader(
    private val fragment: HomeTvFragment,
    private val client: OkHttpClient
) {
    suspend fun load() {
        val query = """
            query {
              Page(page: 1, perPage: 12) {
                media(type: ANIME, sort: SCORE_DESC) {
                  id
                  title {
                    userPreferred
                    english
                    romaji
                  }
                  coverImage {
                    extraLarge
                    large
                  }
                  averageScore
                  format
                  studios(isMain: true) {
                    nodes {
                      name
                    }
                  }
                }
              }
            }
        """.trimIndent()
        // The network fetch runs before the switch to Main, so only mapping and view updates
        // happen on the main thread.
        val items = HomeTvFragment.fetchAnilistMedia(fragment, client, query, null)
        withContext(Dispatchers.Main) {
            // A null binding means the views are gone, so the result is dropped.
            val b = fragment.binding ?: return@withContext
            // No items hides both the heading and the row.
            if (items.isEmpty()) {
                b.topScoreTitle.visibility = View.GONE
                b.topScoreRecycler.visibility = View.GONE
                return@withContext
            }

            val mapped = items.map { item ->
                val score = item.optInt("averageScore", 0)
                // averageScore is read as an integer and divided by ten to one decimal, so 87
                // becomes "8.7". A score of 0 or a missing score gives empty text rather than
                // "0.0".
                val ratingText = if (score > 0) String.format(Locale.US, "%.1f", score / 10.0) else ""
                val studios = item.optJSONObject("studios")
                // The first main studio's name is used. A missing studios object, a missing or
                // empty nodes array, or a missing name all end as an empty string through orEmpty.
                val studioText = studios?.optJSONArray("nodes")
                    ?.takeIf { it.length() > 0 }
                    ?.getJSONObject(0)
                    ?.optString("name", "")
                    .orEmpty()
                MainScreenContent(
                    id = item.optString("id"),
                    title = HomeTvFragment.pickTitle(fragment, item),
                    image = HomeTvFragment.pickCoverImage(fragment, item),
                    rating = ratingText,
                    studio = studioText
                )
            }

            // Layout manager and adapter are rebuilt on each load, replacing any earlier list.
            b.topScoreRecycler.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
            b.topScoreRecycler.adapter = MainScreenAdapter(mapped) { content ->
                fragment.openContent(fragment, content)
            }

            // Visibility is restored in case an earlier empty result hid the section.
            b.topScoreTitle.visibility = View.VISIBLE
            b.topScoreRecycler.visibility = View.VISIBLE
        }
    }
}
