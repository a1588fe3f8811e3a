/*
 * Fills the home screen's popular row with the twelve most-favourited anime. load sends a fixed
 * GraphQL query through HomeTvFragment.fetchAnilistMedia, then switches to the main thread to turn
 * each JSON media object into a MainScreenContent and bind a horizontal MainScreenAdapter. The
 * fragment's binding is read only after the fetch returns, so a view destroyed in the meantime
 * makes the update a no-op.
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

class PopularSectionLoader(
    private val fragment: HomeTvFragment,
    private val client: OkHttpClient
) {
    suspend fun load() {
        val query = """
            query {
              Page(page: 1, perPage: 12) {
                media(type: ANIME, sort: FAVOURITES_DESC) {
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
                  bannerImage
                  format
                  favourites
                }
              }
            }
        """.trimIndent()
        // The fetch comes before the switch to Main, so only the mapping and the view updates run
        // on the main thread.
        val items = HomeTvFragment.fetchAnilistMedia(fragment, client, query, null)
        withContext(Dispatchers.Main) {
            // A null binding means the fragment's views are gone, so nothing is touched.
            val b = fragment.binding ?: return@withContext
            // An empty result hides both the heading and the row instead of showing an empty
            // strip.
            if (items.isEmpty()) {
                b.popularTitle.visibility = View.GONE
                b.popularRecycler.visibility = View.GONE
                return@withContext
            }

            val mapped = items.map { item ->
                val format = item.optString("format", "TV")
                val favourites = item.optInt("favourites", 0)
                // Counts of 1000 or more are shortened to one decimal with a k, so 12345 becomes
                // "12.3k" while 999 stays "999". Locale.US keeps the dot as the decimal separator.
                val favoritesText = if (favourites >= 1000) {
                    String.format(Locale.US, "%.1fk", favourites / 1000.0)
                } else {
                    favourites.toString()
                }
                MainScreenContent(
                    id = item.optString("id"),
                    title = HomeTvFragment.pickTitle(fragment, item),
                    image = HomeTvFragment.pickCoverImage(fragment, item),
                    rating = favoritesText,
                    formatType = format
                )
            }

            // The layout manager and adapter are replaced on every load, so a repeated call
            // rebuilds the row from the new list.
            b.popularRecycler.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
            b.popularRecycler.adapter = MainScreenAdapter(mapped) { content ->
                fragment.openContent(fragment, content)
            }

            // Both views are made visible again because an earlier empty result may have hidden
            // them.
            b.popularTitle.visibility = View.VISIBLE
            b.popularRecycler.visibility = View.VISIBLE
        }
    }
}
