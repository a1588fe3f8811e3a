package app.ui.listeners

import java.io.File
import java.io.IOException

/**
 * Cuts the audio of [url] into 16 kHz mono PCM chunks, the linear16 format the transcription
 * request declares, by handing FFmpeg arguments to [transcriber].
 */
class AudioChunker(
    private val url: String,
    private val baseDir: File,
    private val transcriber: suspend (Array<String>) -> Boolean,
    private val pendingWords: List<String>,
) : SubtitleSource {

    /**
     * A failed cut throws, so the controller counts it as a failed chunk.
     */
    override suspend fun fetchChunk(startMs: Long, endMs: Long): ByteArray {
        val out = File(baseDir, "chunk_${startMs}_$endMs.pcm")
        val args = arrayOf(
            "-y", "-ss", (startMs / 1000.0).toString(), "-t", ((endMs - startMs) / 1000.0).toString(),
            "-i", url, "-vn", "-ac", "1", "-ar", "16000", "-f", "s16le", out.absolutePath
        )
        if (!transcriber(args) || !out.exists()) throw IOException("audio chunk $startMs-$endMs")
        val bytes = out.readBytes()
        out.delete()
        return bytes
    }
}
