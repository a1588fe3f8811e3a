package com.belvidor.akiyama.ui.activities.player

import N0.O_2
import java.nio.ByteBuffer

/**
 * Ignores every buffer it is given.
 */
class NoOpBufferConsumer : O_2.a_2 {
    /**
     * Discards the buffer without reading it, so its position is unchanged.
     */
    override fun a(buffer: ByteBuffer) {
    }
}
