/*
 * Fetches a notification's HD cover URL by anime title, stores it in the adapter's image cache
 * under the anime id, then switches to Dispatchers.Main to show it. CoverImageApplier loads that
 * URL with Glide, cross-fading and center-cropping it into the holder's cover view. Lookup
 * failures are printed and swallowed.
 */
package com.belvidor.akiyama.ui.activities.notifications

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.NotificationEntity
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoverImageLoader(
    private val entity: NotificationEntity,
    private val adapter: NotificationAdapter,
    private val holder: NotificationAdapter.NotificationViewHolder,
    private val tag: String,
    private val context: Context
) {
    suspend fun load() {
        try {
            val version = listOf(entity.animeTitle)
            val master = AnimeMasterFetcher.getAnimesBatch(version)
            // Only the first batch entry is used; if there is no entry or its HD cover is null,
            // nothing is cached or shown.
            val coverUrl = master.values.firstOrNull()?.coverImageHd

            if (coverUrl != null) {
                adapter.imageCache[entity.animeId] = coverUrl
                // Glide calls and view updates here need the main thread.
                withContext(Dispatchers.Main) {
                    CoverImageApplier(holder, tag, context, coverUrl).apply()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class CoverImageApplier(
        private val holder: NotificationAdapter.NotificationViewHolder,
        private val tag: String,
        private val context: Context,
        private val coverUrl: String
    ) {
        fun apply() {
            // A different tag means the holder was rebound to another notification while the
            // lookup ran, so its view is left alone.
            if (holder.binding.coverImage.tag != tag) return
            com.bumptech.glide.Glide.with(context)
                .load(coverUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop())
                .placeholder(R.color.coverPlaceholder)
                .into(holder.binding.coverImage)
        }
    }
}
