package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Episode
import kotlin.jvm.internal.Ref

/** Publishes the index of the last episode. */
suspend fun episodeCountLiveDataPoster(model: DetailViewModel, episodes: Ref.ObjectRef<List<Episode>>) {
    // An empty episode list publishes -1, because lastIndex of an empty list is -1.
    model.selectedEpisode.value = episodes.element.lastIndex
}
