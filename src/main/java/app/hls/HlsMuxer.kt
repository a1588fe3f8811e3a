package app.hls

import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.Log
import com.arthenica.ffmpegkit.LogCallback
import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * A suspend function-based utility class for muxing a video source and an optional separate audio source
 * into a single output file using FFmpegKit.
 */
class HlsMuxer {
    /**
     * @param videoFile The video stream source file (could be a local file or an HLS playlist file).
     * @param audioFile The audio stream source file (could be a local file, an HLS playlist file, or null).
     * @param outputPath The path for the final muxed file; an existing file at this path is deleted first.
     * @param progressListener Optional listener, invoked with 1.01 on each FFmpeg statistics update.
     */
    suspend fun mixVideoAudio(
        videoFile: File,
        audioFile: File?,
        outputPath: String,
        progressListener: ((progress: Float) -> Unit)? = null
    ): Result = withContext(Dispatchers.IO) {
        val outputFile = File(outputPath)

        // The command has no -y flag, so a leftover file at the output path would block FFmpeg
        // from writing; it is removed first.
        if (outputFile.exists()) {
            outputFile.delete()
        }

        val videoPath = videoFile.absolutePath

        try {
            // Build command:
            // -allowed_extensions ALL: Bypasses security block for HLS local playlists (m3u8)
            // -c copy: Copies streams without re-encoding
            // -bsf:a aac_adtstoasc: Rectifies AAC audio headers for MP4 muxing

            // Command is dynamically tailored based on whether a separate audio file exists
            val command = if (audioFile != null && audioFile.exists()) {
                "-allowed_extensions ALL -i \"$videoPath\" -allowed_extensions ALL -i \"${audioFile.absolutePath}\" -c copy -map 0:v -map 1:a -bsf:a aac_adtstoasc \"$outputPath\""
            } else {
                // Fallback to muxing simply with a single input if the audio file is missing
                "-allowed_extensions ALL -i \"$videoPath\" -c copy -bsf:a aac_adtstoasc \"$outputPath\""
            }

            // Phase 2: Initialize the code for the FFmpeg suspension logic.
            suspendCancellableCoroutine<Result> { continuation ->
                var currentSession: FFmpegSession? = null

                // Cancels whichever session currentSession holds when cancellation happens, which
                // is the fallback session once one has started.
                continuation.invokeOnCancellation {
                    try {
                        currentSession?.let { session ->
                            FFmpegKitConfig.nativeFFmpegCancel(session.sessionId)
                        }
                    } catch (e: Exception) {
                        // A failed native cancel is only logged; the coroutine is still cancelled.
                        e.printStackTrace()
                    }
                }

                // Phase 3: Run the FFmpeg command asynchronously.
                currentSession = FFmpegSession.create(
                    FFmpegKitConfig.parseArguments(command),
                    object : FFmpegSessionCompleteCallback {
                        // Runs on an FFmpegKit thread; each resume is guarded by isCancelled so a
                        // cancelled continuation is never resumed.
                        override fun apply(session: FFmpegSession) {
                            // Don't try to update the coroutine if it has already been cancelled.
                            if (continuation.isCancelled) return

                            // A null return code is handled as a failure, not as success.
                            val returnCode = session.returnCode
                            if (returnCode != null && returnCode.value == 0) {
                                // Phase 4: Report success.
                                continuation.resume(Result.Success(outputFile))
                            } else {
                                // Phase 5: Report error or cancellation.
                                if (returnCode != null && returnCode.value == 255) {
                                    // Exit code 255 is reported as a cancellation, yet it still
                                    // resolves as Result.Error.
                                    continuation.resume(Result.Error("Muxing cancelled by user.", null))
                                } else {
                                    val failureOutput: String = session.output!!

                                    // Intermediate step: if the bitstream filter is mentioned in the failure output,
                                    // retry the same command without the filter.
                                    if (failureOutput.contains("bsf", ignoreCase = false) || failureOutput.contains("aac_adtstoasc", ignoreCase = false)) {
                                        // Matches the exact text with its trailing space, which
                                        // both command forms contain because the quoted output
                                        // path follows it. For example, "... -bsf:a aac_adtstoasc
                                        // \"out.mp4\"" becomes "... \"out.mp4\"".
                                        val directCopyCommand = command.replace("-bsf:a aac_adtstoasc ", "", ignoreCase = false)

                                        // Checked again so no second session starts after
                                        // cancellation.
                                        if (continuation.isCancelled) return

                                        // The first attempt may have created the output file already.
                                        if (outputFile.exists()) {
                                            outputFile.delete()
                                        }

                                        // Start a secondary session for the copy fallback.
                                        FFmpegSession.create(
                                            FFmpegKitConfig.parseArguments(directCopyCommand),
                                            object : FFmpegSessionCompleteCallback {
                                                // The fallback has no further retry; its result is
                                                // final.
                                                override fun apply(fallbackSession: FFmpegSession) {
                                                    if (continuation.isCancelled) return
                                                    val fallbackReturnCode = fallbackSession.returnCode
                                                    if (fallbackReturnCode != null && fallbackReturnCode.value == 0) {
                                                        continuation.resume(Result.Success(outputFile))
                                                    } else {
                                                        val fallbackOutput: String = fallbackSession.output!!
                                                        // Blank lines are dropped so the error text stays
                                                        // compact.
                                                        val fallbackErrors = fallbackOutput.lines().filter { !it.isBlank() }.joinToString("\n")
                                                        continuation.resume(Result.Error("FFmpeg fallback muxing failed. Code ${fallbackSession.returnCode}. Details:\n$fallbackErrors", null))
                                                    }
                                                }
                                            },
                                            null,
                                            null
                                        ).also { fallback ->
                                            FFmpegKitConfig.asyncFFmpegExecute(fallback)
                                            // Points the cancellation handler at the fallback so
                                            // cancelling stops the running session.
                                            currentSession = fallback
                                        }
                                        // Leaves the continuation pending; the fallback callback
                                        // resumes it.
                                        return
                                    }

                                    val errorLines = failureOutput.lines().filter { !it.isBlank() }.joinToString("\n")
                                    continuation.resume(
                                        Result.Error(
                                            "FFmpeg muxing failed with code $returnCode. Details:\n$errorLines",
                                            null
                                        )
                                    )
                                }
                            }
                        }
                    },
                    object : LogCallback {
                        override fun apply(log: Log) {
                        }
                    },
                    object : StatisticsCallback {
                        override fun apply(statistics: Statistics) {
                            // Always reports the constant 1.01, so this signals activity rather
                            // than a fraction complete.
                            progressListener?.invoke(1.01f)
                        }
                    }
                ).also { session ->
                    FFmpegKitConfig.asyncFFmpegExecute(session)
                }
            }
        } catch (e: Exception) {
            // Turns exceptions thrown while building or starting the command into an error result
            // instead of propagating them.
            Result.Error("Fatal muxing error: ${e.message}", e)
        }
    }
}
