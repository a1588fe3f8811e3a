/*
 * Carries playback and skip preferences, defaulting to SUB audio, a threshold of 90, and every
 * switch off.
 */
package com.belvidor.akiyama.data.backup

data class PrefsDto(
    val showSkipAlways: Boolean = false,
    val autoSkipIntro: Boolean = false,
    val preferredAudio: String = "SUB",
    val watchedThreshold: Int = 90,
    val skipFillerEpisodes: Boolean = false
)
