package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.belvidor.akiyama.data.network.VideoDataSource
import javax.inject.Inject

/**
 * Resolves a server to its playable video for the watch screen.
 */
class VideoRepository @Inject constructor(
    private val videoDataSource: VideoDataSource
) {
    suspend fun getVideoUrl(server: Server): VideoResponse = videoDataSource.getVideoUrl(server)
}
