/*
 * The kind decides both the casts and the work. Kind 0 takes a content list and a HomeFragment and
 * turns its main pager into a carousel whose neighbouring pages stay partly visible. To do this it
 * installs a PosterAdapter, pads and unclips the pager's inner RecyclerView, and stacks two page
 * transformers. Other kinds take one item and a HomeTvFragment.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import app.home.adapters.PosterAdapter
import clicks.ContentClickCallback
import com.belvidor.akiyama.data.models.content.MainScreenContent
import app.tv.home.HomeTvFragment

/**
 * Handles two kinds of actions:
 * - kind 0: setting up the picture pager adapter (captures fragment)
 * - other kinds: content click on the TV home screen
 */
class PagerSetupAction(private val kind: Int, private val owner: Fragment) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val list = arg as List<MainScreenContent>
                // An empty list or a null binding leaves the pager unchanged.
                if (list.isNotEmpty()) {
                    val fregment = owner as HomeFragment
                    val binding = fregment.binding

                    if (binding != null) {
                        binding.mainPager.apply {
                            val adapter = PosterAdapter(
                                list,
                                ContentClickCallback(fregment, 2)
                            )
                            this.adapter = adapter
                            // Keeps three pages laid out on each side of the current one, so the
                            // partly visible neighbours are already drawn.
                            offscreenPageLimit = 3
                            // ViewPager2's first child is its inner RecyclerView, and the padding
                            // and clipping below are applied there.
                            val recyclerView = getChildAt(0) as RecyclerView
                            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                            val offsetPx = 20
                            val sidePadding = 120
                            val density = resources.displayMetrics.density
                            recyclerView.apply {
                                // Values are in dp, scaled to pixels. For example, at density 2.0
                                // the left padding is 40 px and the right is 240 px, so more of
                                // the next page shows than of the previous one.
                                setPadding(
                                    (offsetPx * density).toInt(),
                                    0,
                                    (sidePadding * density).toInt(),
                                    0
                                )
                                // Turning off clipping lets pages draw into the padding, where the
                                // transformers can scale them.
                                clipToPadding = false
                                clipChildren = false
                            }

                            setPageTransformer(CompositePageTransformer().apply {
                                addTransformer(androidx.viewpager2.widget.c_2())
                                addTransformer(ZoomOutPageTransformerAlt())
                            })
                        }
                    }
                }
            }
            else -> {
                val content = arg as MainScreenContent
                HomeTvFragment.openContent(owner as HomeTvFragment, content)
            }
        }
    }
}
