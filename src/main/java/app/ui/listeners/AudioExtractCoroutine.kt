/*
 * Copies the first audio track of contentUri into an MPEG-4 file under the cache directory without
 * re-encoding. It returns the file's path, or null when there is no audio track or any step
 * throws. The file name comes from contentUri.hashCode(), so a repeat call for the same string
 * returns the earlier file. Samples pass from the extractor through one buffer into the muxer with
 * their timestamps and flags. The catch block releases whatever was opened and deletes a partial
 * file.
 */
package app.ui.listeners

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import java.io.File
import java.nio.ByteBuffer

class AudioExtractCoroutine(val activity: PlayerActivity, val contentUri: String) {

    fun extract(): String? {
        // Declared outside the try so the catch block can release whichever of these was opened
        // before the failure.
        var openExtractor: MediaExtractor? = null
        var openMuxer: MediaMuxer? = null
        var partialOutput: File? = null
        return try {
        val dir = File(activity.cacheDir, "ai_audio_chunks")
        if (!dir.exists()) dir.mkdirs()

        val output = File(dir, "extracted_audio_${contentUri.hashCode()}.mp4")
        // reuse an earlier extraction of the same content
        if (output.exists() && output.length() > 0) {
            output.absolutePath
        } else {
            val uri = Uri.parse(contentUri)
            val extractor = MediaExtractor().also { openExtractor = it }
            extractor.setDataSource(activity, uri, null)

            var trackIndex = -1

            for (i in 0 until extractor.trackCount) {
                val f = extractor.getTrackFormat(i)
                if (f.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true) {
                    trackIndex = i
                    break
                }
            }

            if (trackIndex == -1) {
                extractor.release()
                null
            } else {
                extractor.selectTrack(trackIndex)
                val format = extractor.getTrackFormat(trackIndex)
                // Set only when writing is about to begin, so a failure before this point leaves
                // an existing file in place.
                partialOutput = output
                val muxer = MediaMuxer(output.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4).also { openMuxer = it }
                val muxerTrackIndex = muxer.addTrack(format)
                muxer.start()

                val buffer = ByteBuffer.allocate(2 * 1024 * 1024)
                val info = MediaCodec.BufferInfo()

                var sampleSize = extractor.readSampleData(buffer, 0)
                // readSampleData returns a negative size once no samples remain, which ends the
                // loop.
                while (sampleSize >= 0) {
                    info.apply {
                        offset = 0
                        size = sampleSize
                        presentationTimeUs = extractor.sampleTime
                        flags = extractor.sampleFlags
                    }
                    muxer.writeSampleData(muxerTrackIndex, buffer, info)
                    extractor.advance()
                    sampleSize = extractor.readSampleData(buffer, 0)
                }

                muxer.stop()
                muxer.release()
                extractor.release()

                val dir2 = output.absolutePath
                dir2
            }
        }
    } catch (e: Exception) {
        runCatching { openMuxer?.release() }
        openExtractor?.release()
        partialOutput?.delete()
        val prev = null
        prev
    }
    }
}
