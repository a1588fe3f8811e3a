package app.hls

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Downloads and muxes an HLS stream on the IO dispatcher.
 * @param audioPlaylist The audio media playlist.
 * @param videoPlaylist The video media playlist.
 * @param outputFile The output into which the stream is muxed.
 * @param logger Receives the progress of the work.
 */
suspend fun download(
    audioPlaylist: File,
    videoPlaylist: File,
    outputFile: String,
    logger: MuxProgressLogger
): Result {
    // Suspends the caller until the mux finishes on the IO dispatcher. Note the video playlist is
    // passed before the audio one.
    val result = withContext(Dispatchers.IO) {
        HlsMuxer().mixVideoAudio(videoPlaylist, audioPlaylist, outputFile, logger)
    }
    return result
}

/**
 * Sealed, so a when over Success and Error is exhaustive without an else branch.
 */
sealed class Result {
    /**
     * Represents the result of downloading an HLS streaming content.
     *
     * @property outputFile The file into which the downloaded content is stored.
     */
    data class Success(val outputFile: File) : Result()

    /**
     * Represents an error result of downloading an HLS streaming content.
     *
     * @property message A human-readable error message.
     * @property exception The exception that caused the error, if any.
     */
    data class Error(val message: String, val exception: Throwable?) : Result()
}
