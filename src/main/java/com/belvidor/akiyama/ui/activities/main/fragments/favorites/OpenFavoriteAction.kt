/*
 * Opens the detail screen for a tapped favorite. When the item is tied to a tracker and has
 * unsynced progress, it first launches a progress sync in the view model's scope. That sync is not
 * awaited, so the activity starts at once. The favorite is converted into an Anime and passed as
 * the "anime-parcelable" extra.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OpenFavoriteAction(
    private val fragment: FavoritesFragment
) : (FavoritesEntity) -> Unit {
    override fun invoke(it: FavoritesEntity) {
        val hasTracker = it.isAniList || it.isMal
        // Zero progress is never synced, and neither is an entry that is neither AniList nor MAL.
        if (hasTracker && !it.isProgressSynced && it.progress > 0) {
            fragment.viewModel.viewModelScope.launch(Dispatchers.IO) {
                fragment.viewModel.syncSingleAnimeProgressAction(it)
            }
        }
        // Local takes precedence over MAL, and MAL over AniList. For example, a MAL entry with
        // malId 5 becomes myanimelist_5, and a missing malId falls back to id.
        val canonicalId = when {
            it.isLocal -> it.id
            it.isMal -> "myanimelist_" + (it.malId ?: it.id)
            it.isAniList -> it.anilistId ?: it.id
            else -> it.id
        }
        val anime = Anime(
            id = canonicalId,
            title = it.title,
            image = it.poster,
            genres = ArrayList(it.genres),
            type = if (it.isManga) "Manga" else (it.type)
        )
        val intent = Intent(
            fragment.context,
            DetailActivity::class.java
        )
        intent.putExtra("anime-parcelable", anime)
        fragment.startActivity(intent)
    }
}
