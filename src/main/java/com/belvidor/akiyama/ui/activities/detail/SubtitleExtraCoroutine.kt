/*
 * Gets the episode's watch response from the view model. If it has subtitles, they are written as
 * Gson JSON into the given intent under SUBTITLES_JSON. If the fetch throws, the function returns
 * at once; a null response or null subtitles leaves the intent as it was.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Intent
import com.belvidor.akiyama.data.models.content.Episode
import com.google.gson.Gson

suspend fun subtitleExtraCoroutine(
    activity: DetailActivity,
    episode: Episode,
    intent: Intent
) {
                        val response = try { 
                            activity.viewModel.getWatchHiResponse(episode.id)
                        } catch (e: Exception) { return }
                        try {
                            response?.let { hindiResp ->
                                hindiResp.subtitles?.let { subs ->
                                    val subJson = Gson().toJson(subs)
                                    intent.putExtra("SUBTITLES_JSON", subJson)
                                }
                            }
                        } catch (e: Exception) {
                            // failures here are ignored
                        }
}
