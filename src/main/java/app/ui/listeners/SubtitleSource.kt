/*
 * Suspending fetch of the byte payload for startMs to endMs.
 */
package app.ui.listeners

interface SubtitleSource {
    suspend fun fetchChunk(startMs: Long, endMs: Long): ByteArray
}
