/*
 * Shows an anime airing schedule on TV. The view starts with a progress bar and asks a
 * ScheduleScraper for a list of DailySchedule entries, then shows either day tabs with a per-day
 * anime list or an error text. A tab click swaps the list's data to that day, and an anime click
 * builds an Anime and opens TvDetailsActivity. The binding and scraper exist only between
 * onCreateView and onDestroyView, so the scrape callback checks the binding before touching any
 * views.
 */
package com.belvidor.akiyama.ui.tv.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.DailySchedule
import com.belvidor.akiyama.data.models.content.ScheduleAnime
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.databinding.TvFragmentScheduleBinding
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import com.belvidor.akiyama.ui.tv.adapters.TvScheduleAnimeAdapter
import com.belvidor.akiyama.ui.tv.adapters.TvScheduleTabsAdapter
import com.belvidor.akiyama.utils.ScheduleScraper

class TvScheduleFragment : Fragment() {

    private var _binding: TvFragmentScheduleBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so asynchronous code must test
     * _binding instead.
     */
    private val binding get() = _binding!!
    private var scraper: ScheduleScraper? = null
    private var tabsAdapter: TvScheduleTabsAdapter? = null
    private var animeAdapter: TvScheduleAnimeAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TvFragmentScheduleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // In English mode the tabs container loses its background and padding, while other modes
        // keep the layout's styling.
        if (Prefs.isEnglish()) {
            binding.tabsContainer.background = null
            binding.tabsContainer.setPadding(0, 0, 0, 0)
        }
        
        scraper = ScheduleScraper(requireActivity())
        loadSchedule()
    }

    private fun loadSchedule() {
        binding.progressBar.visibility = View.VISIBLE
        binding.contentContainer.visibility = View.GONE
        binding.tvError.visibility = View.GONE

        // The callback can arrive after the view is gone, so it returns early when _binding is
        // null, and an empty list shows the error text instead of the content.
        scraper?.scrapeSchedule { scheduleList ->
            if (_binding == null) return@scrapeSchedule

            binding.progressBar.visibility = View.GONE
            if (scheduleList.isNotEmpty()) {
                binding.contentContainer.visibility = View.VISIBLE
                setupAdapters(scheduleList)
            } else {
                binding.tvError.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Called only with a non-empty list, so reading the first day is in range.
     */
    private fun setupAdapters(scheduleList: List<DailySchedule>) {
        // Tabs Adapter
        tabsAdapter = TvScheduleTabsAdapter(scheduleList) { index ->
            tabsAdapter?.selectItem(index)
            // Replaces the list contents in place and jumps back to the top, so a newly chosen day
            // never opens part-way down the list.
            animeAdapter?.updateData(scheduleList[index].animes)
            binding.rvScheduleContent.scrollToPosition(0)
        }
        binding.rvDays.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvDays.adapter = tabsAdapter

        // Anime list adapter, starting with the first day
        animeAdapter = TvScheduleAnimeAdapter(scheduleList[0].animes) { anime ->
            openTvDetails(anime)
        }
        binding.rvScheduleContent.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvScheduleContent.adapter = animeAdapter
        
        // Register recyclerviews with the parent home fragment
        val parent = parentFragment
        // Both lists are handed to the parent only when it is a TvCustomHomeFragment, and any
        // other parent gets nothing.
        if (parent is TvCustomHomeFragment) {
            parent.registerChildRecyclerView(binding.rvDays)
            parent.registerChildRecyclerView(binding.rvScheduleContent)
        }
    }

    private fun openTvDetails(scheduleAnime: ScheduleAnime) {
        // Strips whitespace and one trailing slash, then keeps the last path segment, so
        // "/anime/foo/" becomes "/anime/foo" and then "foo", while "foo" stays as it is.
        val id = scheduleAnime.id.trim().toString().removeSuffix("/")
        val cleanId = if (id.contains("/")) id.substringAfterLast("/") else id
        
        val anime = Anime(
            id = cleanId,
            title = scheduleAnime.title,
            imageUrl = scheduleAnime.imageUrl,
            type = scheduleAnime.type
        )
        val intent = Intent(requireContext(), TvDetailsActivity::class.java).apply {
            // Only id, title, imageUrl and type are set on the Anime passed under the "anime" key.
            putExtra("anime", anime)
        }
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The scraper is released together with the view, and the next onViewCreated creates a new
        // one.
        scraper?.destroy()
        _binding = null
    }
}
