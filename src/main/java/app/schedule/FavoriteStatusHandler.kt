/*
 * Sets the favourite button's text from a Boolean. When true, it looks up the stored favourite for
 * the current anime and shows its status label; when false, it shows the add-to-favourites text.
 * Both branches clear the button's compound drawables.
 */
package app.schedule

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class FavoriteStatusHandler(private val activity: TvDetailsActivity) : (Boolean) -> Unit {
    override fun invoke(isFavorite: Boolean) {
        if (isFavorite) {
            val favorites = activity.detailViewModel.favoritesLive?.value ?: emptyList()
            val current = activity.anime
            val anilistId = activity.detailViewModel.anilistId
            val malId = activity.detailViewModel.malId
            // Finds the stored favorite by title, normalized id or tracker ids
            val entity: FavoritesEntity? = if (current != null) {
                // Keeps only ASCII letters and digits, lowercased, e.g. "Dr. Stone-2" becomes
                // "drstone2"; a null id gives an empty key.
                val currentKey = current.id?.let { Regex("[^a-zA-Z0-9]").replace(it, "").lowercase() } ?: ""
                // The first favourite matching any test wins: title ignoring case, equal
                // normalized ids, equal tracker ids, or a normalized id equal to a normalized
                // tracker id.
                favorites.firstOrNull { fav ->
                    val favKey = Regex("[^a-zA-Z0-9]").replace(fav.id, "").lowercase()
                    fav.title.equals(current.title, ignoreCase = true) ||
                        (favKey.isNotEmpty() && favKey == currentKey) ||
                        (anilistId != null && fav.anilistId == anilistId) ||
                        (malId != null && fav.malId == malId) ||
                        (anilistId != null && favKey == Regex("[^a-zA-Z0-9]").replace(anilistId, "").lowercase()) ||
                        (malId != null && favKey == Regex("[^a-zA-Z0-9]").replace(malId, "").lowercase())
                }
            } else {
                // With no current anime there is no entity, so the unknown label is shown.
                null
            }
            // Uppercasing lets "watching" and "WATCHING" map alike; a null entity or any other
            // status falls to the unknown label.
            val status = entity?.status?.uppercase()
            val label = when (status) {
                "PAUSED"    -> activity.getString(R.string.status_paused)
                "DROPPED"   -> activity.getString(R.string.status_dropped)
                "WATCHING"  -> activity.getString(R.string.status_watching)
                "COMPLETED" -> activity.getString(R.string.status_completed)
                else        -> activity.getString(R.string.schedule_status_unknown)
            }
            activity.binding.favoriteButton.text = label
            activity.binding.favoriteButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            activity.binding.favoriteButton.text = activity.getString(R.string.btn_add_to_favorites)
            activity.binding.favoriteButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }
}
