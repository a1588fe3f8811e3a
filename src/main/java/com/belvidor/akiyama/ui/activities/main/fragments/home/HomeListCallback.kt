/*
 * Fills the home screen's content list when it is invoked with a list of MainContent items, which
 * it can be because it is a function object of type (List<MainContent?>) -> Unit. It reads the
 * fragment's binding. By Prefs.language it picks a section title string, an adapter and a click
 * action, and installs them on binding.contentList. Nothing changes when the binding is null or
 * the list is empty, so the adapter already set stays in place.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import actions.HomeContentAction
import app.home.adapters.AnimeCardAdapter
import app.home.adapters.MainContentAdapter
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs

class HomeListCallback(private val homeFragment: HomeFragment) : (List<MainContent?>) -> Unit {
    override fun invoke(list: List<MainContent?>) {
        // A null binding means the fragment's view is not available, so the list is dropped
        // without touching any view.
        val binding = homeFragment.binding ?: return
        if (list.isNotEmpty()) {
            val recyclerView = binding.contentList
            val sectionTitle = binding.contentTitle
            
            // ENGLISH, its two variants and FRENCH share the latest_episodes title and a
            // RecentListAction built with 0. SPANISH_V2 keeps that title but uses
            // HomeContentAction with 1. PORTUGUESE switches to last_release with
            // ContentOrCompletionAction. Any other language, SPANISH included, gets last_release
            // with the AnimeCardAdapter layout.
            if (Prefs.language == AppLanguage.ENGLISH ||
                Prefs.language == AppLanguage.ENGLISH_V2 ||
                Prefs.language == AppLanguage.ENGLISH_V3 ||
                Prefs.language == AppLanguage.FRENCH) {
                sectionTitle.setText(R.string.latest_episodes)
                recyclerView.adapter = MainContentAdapter(
                    list,
                    RecentListAction(0, homeFragment)
                )
            } else if (Prefs.language == AppLanguage.SPANISH_V2) {
                sectionTitle.setText(R.string.latest_episodes)
                recyclerView.adapter = MainContentAdapter(
                    list,
                    HomeContentAction(homeFragment, 1)
                )
            } else if (Prefs.language == AppLanguage.PORTUGUESE) {
                sectionTitle.setText(R.string.last_release)
                recyclerView.adapter = MainContentAdapter(
                    list,
                    ContentOrCompletionAction(homeFragment, 0)
                )
            } else {
                sectionTitle.setText(R.string.last_release)
                recyclerView.adapter = AnimeCardAdapter(
                    list,
                    ContentClickForwarder(homeFragment)
                )
            }
        }
    }
}
