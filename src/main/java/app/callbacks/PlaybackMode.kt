package app.callbacks

import androidx.media3.exoplayer.SeekParameters

/**
 * How the player seeks: REWIND jumps to the closest key frame while the left side is held, NORMAL
 * seeks exactly again.
 */
object PlaybackMode {
    val REWIND: SeekParameters = SeekParameters.CLOSEST_SYNC
    val NORMAL: SeekParameters = SeekParameters.DEFAULT
}
