package app.schedule

import android.content.Intent
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.ScheduleAnime
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.schedule.ScheduleActivity
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

/**
 * Opens DetailActivity with the item passed as an Anime parcel under "anime-parcelable".
 */
class ScheduleItemHandler(private val activity: ScheduleActivity) : (ScheduleAnime) -> Unit {
    override fun invoke(anime: ScheduleAnime) {
        val a = activity
        // In English the id is passed through unchanged, and this path returns early.
        if (Prefs.language == AppLanguage.ENGLISH) {
            val tmdbKey = anime.id

            val intent = Intent(a, DetailActivity::class.java).apply {
                putExtra(
                    "anime-parcelable",
                    Anime(
                        id = tmdbKey,
                        title = anime.title,
                        imageUrl = anime.imageUrl,
                    )
                )
            }
            a.startActivity(intent)
            return
        }
        var normalizedId = anime.id
        if (Prefs.language == AppLanguage.ENGLISH) {
            // Drops a short trailing "-suffix" from the id
            val dash = normalizedId.lastIndexOf("-")
            if (dash != -1 && normalizedId.length - dash <= 8) {
                normalizedId = normalizedId.substring(0, dash)
            }
        }
        val intent = Intent(a, DetailActivity::class.java).apply {
            putExtra(
                "anime-parcelable",
                Anime(
                    id       = normalizedId,
                    title    = anime.title,
                    imageUrl = anime.imageUrl,
                )
            )
        }
        a.startActivity(intent)
    }
}

/**
 * Sets the favorite button text. For a favorite, the text reflects the stored status.
 */
class FavoriteStatusHandler(private val activity: TvDetailsActivity) : (Boolean) -> Unit {
    override fun invoke(isFavorite: Boolean) {
        if (isFavorite) {
            val favorites = activity.detailViewModel.favoritesLive?.value ?: emptyList()
            val current = activity.anime
            val anilistId = activity.detailViewModel.anilistId
            val malId = activity.detailViewModel.malId
            // Finds the stored favorite by title, normalized id or tracker ids
            val entity: FavoritesEntity? = if (current != null) {
                // Keys keep only ASCII letters and digits, lowercased. Example: "One-Piece!"
                // becomes "onepiece".
                val currentKey = current.id?.let { Regex("[^a-zA-Z0-9]").replace(it, "").lowercase() } ?: ""
                // Takes the first favorite that matches. Titles are compared case-insensitively.
                // Tracker ids are matched both against the stored tracker fields and against the
                // favorite's normalized id.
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
                null
            }
            // Status is uppercased, so "paused" also matches. No entity or an unknown status falls
            // back to the default label.
            val status = entity?.status?.uppercase()
            val label = when (status) {
                "PAUSED"    -> activity.getString(2132083656)
                "DROPPED"   -> activity.getString(2132083655)
                "WATCHING"  -> activity.getString(2132083658)
                "COMPLETED" -> activity.getString(2132083654)
                else        -> activity.getString(2132083546)
            }
            activity.binding.favoriteButton.text = label
            // Both branches clear any compound drawables on the button.
            activity.binding.favoriteButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            activity.binding.favoriteButton.text = activity.getString(2132082838)
            activity.binding.favoriteButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }
}
