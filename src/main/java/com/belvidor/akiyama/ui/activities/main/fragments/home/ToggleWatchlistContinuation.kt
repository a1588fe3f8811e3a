/*
 * Adds a content id to the home view model's favorites repository, or removes it if it is already
 * there, and reports the result. The repository calls run in the calling coroutine. The toast and
 * onResult are launched on Dispatchers.Main as children of the receiver scope, and onResult gets
 * false for a removal and true for an addition.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import android.content.Context
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CoroutineScope.toggleWatchlist(model: HomeViewModel, content: MainScreenContent, context: Context, onResult: (Boolean) -> Unit) {
    // Any exception from the repository is printed and swallowed, and in that case no toast is
    // shown and onResult is never called.
    try {
        val repo = model.favoritesRepository
        val id = content.id
        if (repo.isFavorite(id)) {
            // The id is the only field that carries data in this entity; all other fields are left
            // blank.
            repo.deleteFavoriteEntity(FavoritesEntity(id = id, title = "", type = "", image = "", synonyms = emptyList(), nextEpisodeDate = ""))
            launch(Dispatchers.Main) {
                val toastView = android.view.LayoutInflater.from(context).inflate(R.layout.custom_toast_layout, null)
                toastView.findViewById<android.widget.TextView>(R.id.toast_text).text = context.getString(R.string.toast_remove_fav)
                val toast = android.widget.Toast(context)
                toast.duration = android.widget.Toast.LENGTH_SHORT
                toast.view = toastView
                toast.show()
                onResult(false)
            }
        } else {
            // A new favorite with no title gets "Sin Título" and one with no image gets an empty
            // string, and every new favorite is saved with type ANIME and next-episode date
            // PENDING.
            repo.saveFavoriteEntity(FavoritesEntity(id = id, title = content.title ?: "Sin Título", type = "ANIME", image = content.image ?: "", synonyms = emptyList(), nextEpisodeDate = "PENDING"))
            launch(Dispatchers.Main) {
                val toastView = android.view.LayoutInflater.from(context).inflate(R.layout.custom_toast_layout, null)
                val msg = context.getString(R.string.toast_added_fav)
                toastView.findViewById<android.widget.TextView>(R.id.toast_text).text = msg
                val toast = android.widget.Toast(context)
                toast.duration = android.widget.Toast.LENGTH_SHORT
                toast.view = toastView
                toast.show()
                onResult(true)
            }
        }
    } catch (e: Exception) { e.printStackTrace() }
}
