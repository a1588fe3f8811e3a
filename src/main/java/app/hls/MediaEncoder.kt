package app.hls

object MediaEncoder {
    /** Escapes the characters FFmpeg's concat lists give a meaning to. */
    fun sanitizeForFFmpeg(path: String): String = path.replace("\\", "\\\\").replace("'", "'\\''")
}
