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
            // A single title is wrapped in a list for the batch call.
            val version = listOf(entity.animeTitle)
            val master = AnimeMasterFetcher.getAnimesBatch(version)
            // Only the first result is used; without an HD cover, nothing is cached or shown.
            val coverUrl = master.values.firstOrNull()?.coverImageHd

            if (coverUrl != null) {
                // Cached even when the holder turns out to be rebound.
                adapter.imageCache[entity.animeId] = coverUrl
                withContext(Dispatchers.Main) {
                    CoverImageApplier(holder, tag, context, coverUrl).apply()
                }
            }
        } catch (e: Exception) {
            // Failures are only logged.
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
            // Skip when the holder was rebound to another item during the fetch.
            if (holder.binding.coverImage.tag != tag) return
            com.bumptech.glide.c_2.b(context as FragmentActivity)
                .e(context)
                .s(coverUrl)
                .f(k3.l_2.a)
                .T(t3.d_2.b())
                .B(r3.l_2())
                .t(R.color.coverPlaceholder)
                .M(holder.binding.coverImage)
        }
    }
}
