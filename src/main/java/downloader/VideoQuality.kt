package downloader

/**
 * Quality picked from an HLS master playlist.
 */
enum class VideoQuality {
    MEDIUM
}
