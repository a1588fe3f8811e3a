/*
 * Sort key that takes the Int paired with each season entry.
 */
package com.belvidor.akiyama.data.utils

private object SeasonSecondKey : (Pair<AnimeMasterFetcher.AnimeSeasonInfo, Int>) -> Comparable<*> {
    override fun invoke(it: Pair<AnimeMasterFetcher.AnimeSeasonInfo, Int>): Comparable<*> = it.second
}
