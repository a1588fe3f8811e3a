package com.belvidor.akiyama.ui.activities.main.fragments.home

import app.home.adapters.ContentAdapter
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer

/**
 * Fills the "manhwa" section of the [HomeFragment] and sets up its pager.
 */
class ManhwaSectionHandler(
    private val fragment: HomeFragment
) : (Any?) -> Unit {

    override fun invoke(p1: Any?): Unit    {
        val list = p1 as List<com.belvidor.akiyama.data.models.content.MainScreenContent>?
        fragment.binding?.apply {
    manhwaSection.isVisible = list!!.isNotEmpty()
    if (list.isNotEmpty()) {
    val manhwaAdapter = ContentAdapter(
    items = list,
    sectionType = ContentAdapter.SectionType.MANHWA,
    onContentClick = HomeListHandler(fragment, 0)
    )

    // Configura o ViewPager2 com o Adapter
    manhwaPager.adapter = manhwaAdapter
    // Keeps three pages on each side of the current one built.
    manhwaPager.offscreenPageLimit = 3

    // Desativa o overscroll e deixa as páginas vizinhas visíveis
    (manhwaPager.getChildAt(0) as RecyclerView).apply {
    overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    // Converts dp to pixels; at density 2.0 the padding is 40px left and 240px right.
    val density = manhwaPager.resources.displayMetrics.density
    // 20dp à esquerda e 120dp à direita
    setPadding((20 * density).toInt(), 0, (120 * density).toInt(), 0)
    // Lets the neighbouring pages draw inside the padding instead of being cut off at it.
    clipToPadding = false
    clipChildren = false
    }

    val compositePageTransformer = CompositePageTransformer().apply {
    addTransformer(androidx.viewpager2.widget.c_2())
    addTransformer(ZoomOutPageTransformer())
    }
    manhwaPager.setPageTransformer(compositePageTransformer)
    }
    HomeFragment.refreshLoadingState(fragment)
    }
    }
}
