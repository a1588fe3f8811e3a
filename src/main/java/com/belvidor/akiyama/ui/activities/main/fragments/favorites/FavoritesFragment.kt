/*
 * Shows the user's saved favorites in a two-column grid and narrows them locally by media type,
 * status and search text. onViewCreated sets up the adapter, status chips, search field, swipe
 * refresh and type radio group, passing this fragment to helper listener objects; the filter state
 * lives in internal fields so those helpers can reach it. It also starts collecting sync state,
 * attaches observers for the favorites list and the syncing flag, and only then asks the view
 * model to sync trackers. refreshList rebuilds the visible list from allItems and the three filter
 * fields each time it runs.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.favorites.FavoritesChipListener
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import dagger.hilt.android.AndroidEntryPoint
import app.binding.FragmentFavoritesBinding
import kotlinx.coroutines.launch
import app.ui.listeners.EpisodeSelectedHandler
import refresh.SwipeRefreshHandler

@AndroidEntryPoint
class FavoritesFragment : Hilt_FavoritesFragment() {
    /**
     * Assigned in onCreateView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragmentFavoritesBinding

    internal val viewModel: FavoritesViewModel by viewModels()
    /**
     * Created in onViewCreated; refreshList depends on it, so calling refreshList before the view
     * exists would throw.
     */
    internal lateinit var favoritesAdapter: FavoritesAdapter

    /**
     * Full unfiltered list; refreshList reads it but never changes it.
     */
    internal var allItems: List<FavoritesEntity> = emptyList()
    /**
     * "ANIME" keeps items whose isManga is false; any other value keeps only manga.
     */
    internal var currentTypeFilter = "ANIME"
    /**
     * "ALL" turns off status matching and turns on the status-priority sort in refreshList.
     */
    internal var currentStatusFilter = "ALL"
    /**
     * An empty query matches every title; otherwise it does a case-insensitive substring match on
     * the title.
     */
    internal var currentSearchQuery = ""

    // =================================================================================
    // Ciclo de Vida
    // =================================================================================

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFavoritesBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.favoritesRecycler.apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            // With no item animator, lists passed to submitList appear without change animations.
            itemAnimator = null
        }

        favoritesAdapter = FavoritesAdapter(
            OpenFavoriteAction(this),
            FavoriteMenuAction(0, this)
        )
        binding.favoritesRecycler.adapter = favoritesAdapter

        binding.statusChipGroup.setOnCheckedChangeListener(FavoritesChipListener(this))

        setupSearchListener()
        setupSwipeToRefresh()
        setupTypeToggle()

        // Runs in the view lifecycle scope, so collection is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { collectSyncState(this@FavoritesFragment) }
        observeViewModel()

        viewModel.syncTrackers(false)
    }

    private fun setupSearchListener() {
        binding.searchInput.addTextChangedListener(SearchTextWatcher(this))
    }

    private fun setupSwipeToRefresh() {
        binding.swipeRefresh.setOnRefreshListener(SwipeRefreshHandler(this))
        binding.swipeRefresh.setColorSchemeResources(
            R.color.swipe_refresh_color_1,
            R.color.swipe_refresh_color_2
        )
    }

    private fun setupTypeToggle() {
        // Manga can only be picked when the language is ENGLISH_V3; otherwise the button is
        // disabled and dimmed, but the group listener is still attached.
        val isMangaAvailable = Prefs.language == AppLanguage.ENGLISH_V3
        if (!isMangaAvailable) {
            binding.mangaRadioButton.apply {
                isEnabled = false
                alpha = 0.5f
            }
        }
        binding.typeRadioGroup.setOnCheckedChangeListener(MediaTypeChangeListener(this))
    }

    // =================================================================================
    // Filtrado Local
    // =================================================================================

    private fun observeViewModel() {
        viewModel.favoritesList.observe(viewLifecycleOwner, EpisodeSelectedHandler(this, 1))
        viewModel.syncing.observe(viewLifecycleOwner, RefreshStateHandler(this))
    }

    internal fun refreshList() {
        // An item is kept only when the type, status and text conditions all hold.
        val filtered = allItems.filter { item ->
            val matchType = if (currentTypeFilter == "ANIME") !item.isManga else item.isManga
            val matchChip = currentStatusFilter == "ALL" || item.status == currentStatusFilter
            val matchText = currentSearchQuery.isEmpty() || item.title.contains(currentSearchQuery, ignoreCase = true)

            matchType && matchChip && matchText
        }

        // Ordenamiento: por estado priorizado y luego por fecha (más reciente primero)
        val sorted = if (currentStatusFilter == "ALL") {
            // For example, a PAUSED item ranks 4 and sorts after COMPLETED at 3, and a status
            // missing from the map gets 99 and goes last. Items with the same rank are ordered by
            // dateAdded, newest first.
            val statusOrder = mapOf("WATCHING" to 1, "PENDING" to 2, "COMPLETED" to 3, "PAUSED" to 4, "DROPPED" to 5)
            val comparator = compareBy<FavoritesEntity> {
                statusOrder[it.status] ?: 99
            }.thenByDescending { it.dateAdded }
            filtered.sortedWith(comparator)
        } else {
            // When a single status is chosen, items keep the same order they have in allItems.
            filtered
        }

        favoritesAdapter.submitList(sorted)
    }
}
