/*
 * Saves watch progress together with a snapshot of the current video frame. A suspending step
 * grabs a bitmap from the player's SurfaceView through PixelCopy or, failing that, from a
 * TextureView. It encodes the bitmap if it is not blank and resumes with the encoded string or
 * null. The preferred quality and server type are then read from player_prefs and passed with the
 * progress fields to WatchProgressManager.saveProgress. A missing view, zero size, blank frame,
 * failed copy or exception resumes with null instead of failing the save.
 */
package com.belvidor.akiyama.ui.activities.player

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.TextureView
import com.belvidor.akiyama.data.utils.WatchProgressManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Coroutine de guardado de progreso: captura un fotograma del video como miniatura y
 *  guarda el progreso junto con la calidad y el tipo de servidor preferidos.
 */
suspend fun saveProgressCoroutine(
    activity: PlayerActivity,
    progressKey: String,
    animeTitle: String,
    currentEpisodeNum: String,
    currentImage: String,
    currentProgress: Long,
    currentTotalDuration: Long,
    currentSourceName: String,
    currentSourceType: String
) {
    // Miniatura del fotograma actual; null si no hay superficie o la imagen está vacía
    val thumbnail: String? = suspendCoroutine { continuation ->
        try {
            val playerView = activity.playerView
            if (playerView == null) {
                continuation.resume(null)
            } else {
                // When the video surface is not a SurfaceView, or there is none, the code falls
                // back to looking up a TextureView.
                val surfaceView = playerView.videoSurfaceView as? SurfaceView
                if (surfaceView == null) {
                    val textureView: TextureView? = activity.findTextureView(playerView)
                    if (textureView != null) {
                        val width = textureView.width
                        val height = textureView.height
                        if (width > 0 && height > 0) {
                            // The frame is copied synchronously; the bitmap is recycled on both
                            // the blank and the encoded path, since only the encoded string is
                            // kept.
                            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            textureView.getBitmap(bitmap)
                            if (PlayerActivity.isBitmapBlank(bitmap)) {
                                bitmap.recycle()
                                continuation.resume(null)
                            } else {
                                val encoded = activity.encodeThumbnail(bitmap)
                                bitmap.recycle()
                                continuation.resume(encoded)
                            }
                        } else {
                            continuation.resume(null)
                        }
                    } else {
                        continuation.resume(null)
                    }
                } else {
                    val width = surfaceView.width
                    val height = surfaceView.height
                    if (width > 0 && height > 0) {
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        // PixelCopy is asynchronous. The callback is posted to the main looper and
                        // resumes the coroutine from there, so the suspension lasts until the copy
                        // reports back.
                        PixelCopy.request(surfaceView, bitmap, { result ->
                            if (result == PixelCopy.SUCCESS && !PlayerActivity.isBitmapBlank(bitmap)) {
                                val encoded = activity.encodeThumbnail(bitmap)
                                bitmap.recycle()
                                continuation.resume(encoded)
                            } else {
                                bitmap.recycle()
                                continuation.resume(null)
                            }
                        }, Handler(Looper.getMainLooper()))
                    } else {
                        continuation.resume(null)
                    }
                }
            }
        } catch (e: Exception) {
            continuation.resume(null)
        }
    }
    // Mode 0 is MODE_PRIVATE; missing keys come back as null and are passed through unchanged.
    val sharedPreferences: SharedPreferences = activity.getSharedPreferences("player_prefs", 0)
    val preferredQuality = sharedPreferences.getString("preferred_quality", null)
    val smartServerType = sharedPreferences.getString("smart_server_type", null)
    WatchProgressManager.saveProgress(
        activity,
        progressKey,
        animeTitle,
        currentEpisodeNum,
        currentImage,
        currentProgress,
        currentTotalDuration,
        currentSourceName,
        currentSourceType,
        thumbnail,
        preferredQuality,
        smartServerType
    )
}
