package com.belvidor.akiyama.data.network

import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Resolves a server's link: a JSON answer is read as the video response, anything else means the
 * link itself is the video.
 */
class VideoDataSource(private val client: OkHttpClient, private val gson: Gson) {

    suspend fun getVideoUrl(server: Server): VideoResponse = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(server.url)
        server.headers?.forEach { (name, value) -> request.header(name, value) }
        client.newCall(request.build()).execute().use { response ->
            if (response.header("Content-Type").orEmpty().contains("json")) {
                gson.fromJson(response.body!!.string(), VideoResponse::class.java)
            } else {
                VideoResponse(server.url, response.isSuccessful, server.url.contains(".m3u8"), server.headers, subtitles = server.subtitles)
            }
        }
    }
}
