/*
 * Logs muxing progress values through the owner's logInfo, as floats.
 */
package app.hls

class MuxProgressLogger(
    private val owner: M3u8DownloadStrategy
) : (Number) -> Unit {

    override fun invoke(progress: Number) {
        owner.logInfo("Muxing progress: ${progress.toFloat()}")
    }
}
