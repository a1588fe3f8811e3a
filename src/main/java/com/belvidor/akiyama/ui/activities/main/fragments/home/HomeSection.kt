package com.belvidor.akiyama.ui.activities.main.fragments.home

/**
 * The rows of the home screen, in the order of HomeViewModel.sections.
 */
enum class HomeSection {
    POPULAR,
    LATEST_EPISODES,
    LATEST_ANIMES,
    MOVIES,
    UPCOMING,
    HOT_MANGA,
    LATEST_MANGA,
    TOP_MANGA,
    RECOMMENDED_MANGA,
    MANHWA
}
