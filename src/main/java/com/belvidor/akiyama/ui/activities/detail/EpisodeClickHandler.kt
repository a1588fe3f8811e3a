/*
 * Decides what a tap on an episode does. A manga entry downloads the chapter; any other entry
 * plays or downloads the episode. In batch-selection mode, either kind is queued as a coroutine on
 * DetailActivity.scope. Outside batch mode, users without an active ad-free flag first see an ad
 * prompt that holds the deferred action, while the rest get the action at once.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.services.MangaDownloadService
import kotlinx.coroutines.launch

class EpisodeClickHandler(val activity: DetailActivity) : (Episode) -> Unit {
    override fun invoke(episode: Episode) {
        // The anime may not be loaded yet; treat that like a non-manga entry
        val currentAnime = try { activity.anime } catch (e: UninitializedPropertyAccessException) { null }
        if (currentAnime != null && currentAnime.type == "Manga") {
            if (activity.viewModel.rawSelectedLive.value == true) {
                // getAndIncrement returns the old value, so only the request that finds the
                // counter at 0 calls notifyBatchDownload. For example, three taps read 0, 1 and 2,
                // and only the first one notifies.
                if (activity.requestCounter.getAndIncrement() == 0) activity.notifyBatchDownload()
                val applicationContext = activity.applicationContext
                DetailActivity.scope.launch { processBatchMangaDownloadCoroutine(applicationContext, episode, activity) }
            } else {
                // DownloadEpisodeAction makes the same startDownload call as the else branch
                // below, so both paths start the same download.
                if (!com.belvidor.akiyama.data.utils.Prefs.isAnyAdFreeActive) activity.showAdPrompt(DownloadEpisodeAction(activity, episode))
                else {
                    MangaDownloadService.DownloadHelper.startDownload(activity, episode.id,
                        currentAnime.id ?: "", currentAnime.title ?: "", episode.id,
                        episode.episode ?: "", episode.title, currentAnime.image)
                    activity.showToast(activity.getString(R.string.download_started))
                }
            }
        } else {
            if (activity.viewModel.rawSelectedLive.value == true) {
                // Both spinner values are read on the calling thread before launch, so the
                // coroutine gets fixed copies of them.
                val scrapingMode = activity.binding.secondSpinner.selectedItem.toString()
                val selectedServer = activity.binding.firstSpinner.selectedItem.toString()
                if (activity.requestCounter.getAndIncrement() == 0) activity.notifyBatchDownload()
                val applicationContext = activity.applicationContext
                // The batch is treated as English if either English preference is set.
                val isEnglish = Prefs.isEnglish() || Prefs.isEnglishV2()
                val language = Prefs.language
                DetailActivity.scope.launch {
                    processBatchEpisodeDownloadCoroutine(
                        activity,
                        language,
                        episode,
                        isEnglish,
                        selectedServer,
                        applicationContext,
                        scrapingMode
                    )
                }
            } else {
                // PlayEpisodeAction only calls showServerSelection, so after the ad prompt the
                // result is the same as for ad-free users.
                if (!com.belvidor.akiyama.data.utils.Prefs.isAnyAdFreeActive) activity.showAdPrompt(PlayEpisodeAction(activity, episode))
                else activity.showServerSelection(episode)
            }
        }
    }
}
