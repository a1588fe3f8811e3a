package com.belvidor.akiyama.ui.activities.downloads.episodes

import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity

class DownloadedEpisodeComparator(val kind: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        when (kind) {
            // Orders episodes by the digits of their episode number
            0 -> {
                // All characters except digits and the decimal point are removed before parsing. "Ep 12.5" becomes 12.5, and a number
                // with no digits counts as 0, so such episodes sort first.
                val aNum = (a as DownloadedEpisodeEntity).episodeNumber.replace("[^0-9.]".toRegex(), "").trim('.').toDoubleOrNull() ?: 0.0
                val bNum = (b as DownloadedEpisodeEntity).episodeNumber.replace("[^0-9.]".toRegex(), "").trim('.').toDoubleOrNull() ?: 0.0
                return aNum.compareTo(bNum)
            }
            // Puts mp4 servers first
            else -> {
                val second = b as Server
                val secondTitle = second.title
                val secondIsMp4 = secondTitle != null && secondTitle.contains("mp4", ignoreCase = true) ||
                        second.url.contains("mp4", ignoreCase = true)
                val first = a as Server
                val firstTitle = first.title
                return compareValues(
                    secondIsMp4,
                    firstTitle != null && firstTitle.contains("mp4", ignoreCase = true) ||
                            first.url.contains("mp4", ignoreCase = true)
                )
            }
        }
    }
}
