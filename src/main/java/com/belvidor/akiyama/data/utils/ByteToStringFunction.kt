package com.belvidor.akiyama.data.utils

/**
 * Converts a single byte to its decimal string form.
 */
object ByteToStringFunction : Function1<Byte, CharSequence> {
    /**
     * Bytes are signed, so a byte of -1 gives "-1".
     */
    override fun invoke(p1: Byte) = p1.toString()
}
