package com.belvidor.akiyama.ui.activities.player

/**
 * Formats as two uppercase hex digits. Negative bytes print unsigned, e.g. -1 gives "FF".
 */
internal object HexByteFormatter : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): CharSequence {
        return String.format("%02X", byte)
    }
}
