/*
 * Sort key that puts entries whose type is TV (0) before all others (1).
 */
package com.belvidor.akiyama.data.utils

private object SeasonTypeKey : (Pair<AnimeMasterFetcher.AnimeSeasonInfo, Int>) -> Comparable<*> {
    override fun invoke(it: Pair<AnimeMasterFetcher.AnimeSeasonInfo, Int>): Comparable<*> = if (it.first.type == "TV") 0 else 1
}
