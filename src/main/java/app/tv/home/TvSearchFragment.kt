/*
 * Drives a TV search screen made of an on-screen keyboard grid, a category list and a three-column
 * results grid. A typed query goes to SearchViewModel.searchAnime, and a picked category goes to
 * loadDiscoveryContent. The view model's load state, discovery results and search results are
 * observed by handler objects that are given this fragment. Results start as 19 placeholder cards
 * and are then filled in four at a time. A single loadJob makes each newer fill cancel the older
 * one. Focus listeners are added in onViewCreated and removed in onDestroyView.
 */
package app.tv.home

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.SearchBinding
import app.tasks.ActionClickListener2
import app.tasks.DispatchRunnable
import app.tv.ui.MultiKeyListener
import app.ui.handlers2.InputClickHandler
import app.ui.listeners.ActionClickListener
import app.ui.listing.CategoryAdapter
import app.ui.listing.ContentListAdapter
import app.ui.listing.KeyboardAdapter
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.detail.DetailActionHandler
import com.belvidor.akiyama.ui.activities.main.fragments.home.ContentOpenHandler
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeListHandler
import com.belvidor.akiyama.ui.activities.main.fragments.search.SearchViewModel
import com.belvidor.akiyama.ui.activities.manga.MangaReaderUpdateLambda
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TvSearchFragment : HiltLoadingFragment<SearchBinding>() {

    /**
     * The focus listeners are kept in fields so that a later onViewCreated can remove the earlier
     * instance before adding a new one, and so that onDestroyView can remove them.
     */
    var scrollFocusListener: SearchResultsFocusListener? = null
    var resultsFocusListener: GridFocusListener? = null
    var debounceMillis: Long = 0
    val searchViewModel by viewModels<SearchViewModel>()
    lateinit var searchAdapter: ContentListAdapter
    var lastQueryTime: Long = 0
    /**
     * Holds the query text. CategorySelectListener empties it, submitQuery reads it trimmed, and
     * updateEmptyState hides the page controls while it is non-empty.
     */
    val queryBuilder = StringBuilder()
    lateinit var keyboardAdapter: KeyboardAdapter
    /**
     * Refers to the running progressive fill. Both showLoadingPlaceholders and
     * submitProgressiveList cancel it first, so two fills never interleave their batches.
     */
    var loadJob: Job? = null

    val handler = Handler(Looper.getMainLooper())
    var searchResults: List<MainScreenContent>? = null
    val delayedRunnable =
        DispatchRunnable(
            this,
            3
        )

    var keyboardFocusListener: KeyboardFocusScroller? = null
    var categoryFocusListener: CategoriesFocusScroller? = null

    /**
     * Each pair is a category key and a string resource. The key is what gets compared with
     * "Trending" and "Comedy" and sent to the view model; the resource only supplies the visible
     * label.
     */
    val categories =
        listOf(
            "Trending" to R.string.genre_trending,
            "Action" to R.string.genre_action,
            "Adventure" to R.string.genre_adventure,
            "Comedy" to R.string.genre_comedy,
            "Drama" to R.string.genre_drama,
            "Fantasy" to R.string.genre_fantasy,
            "Horror" to R.string.genre_horror,
            "Mecha" to R.string.genre_mecha,
            "Romance" to R.string.genre_romance,
            "Sci-Fi" to R.string.genre_sci_fi,
            "Sports" to R.string.genre_sports,
            "Mystery" to R.string.genre_mystery
        )

    /**
     * A blank or whitespace-only query does nothing. Otherwise the title is formatted with the
     * query, and the page controls are hidden, just as updateEmptyState hides them whenever a
     * query is present.
     */
    fun submitQuery() {
        val query = queryBuilder.toString().trim()
        if (query.isNotEmpty()) {
            val label = getString(R.string.search_results, query)
            binding.tvResultsTitle.text = label
            binding.pageControls.visibility = View.GONE
            searchViewModel.searchAnime(query)
        }
    }

    /**
     * The job is cancelled first so that a fill still running cannot overwrite these placeholders
     * with a batch from an older list.
     */
    fun showLoadingPlaceholders() {
        loadJob?.cancel()
        // Create a list of placeholders with unique IDs.
        val placeholderCount = 19
        // The same count of 19 is used in submitProgressiveList, so the grid stays at 19 cards
        // until real items outnumber it.
        val placeholders = List(placeholderCount) { index ->
            MainScreenContent(
                id = "LOADING_PLACEHOLDER_$index",
                title = "",
                image = ""
            )
        }
        // Dispatch the placeholders immediately.
        searchAdapter.submitList(placeholders)
        // Scroll the results back to the top.
        binding.rvSearchResults.scrollToPosition(0)
        // Both the grid and the scroll view around it are reset, because the results sit inside
        // searchScrollView.
        binding.searchScrollView.scrollTo(0, 0)
    }

    fun submitProgressiveList(fullList: List<MainScreenContent>) {
        loadJob?.cancel()

        // Duplicates are dropped by MainScreenContent equality, and the first occurrence keeps its
        // place.
        val finalList = if (fullList.isNotEmpty()) fullList.distinct() else fullList

        // An empty result is submitted at once, with no coroutine, which replaces the placeholders
        // with an empty grid.
        if (finalList.isEmpty()) {
            searchResults = finalList
            searchAdapter.submitList(finalList)
            return
        }

        // The fill runs in the view lifecycle scope, so it stops when the view is destroyed. It
        // uses Main because every step touches the adapter or views.
        loadJob = viewLifecycleOwner.lifecycleScope.launch(
            Dispatchers.Main
        ) {
            searchResults = finalList
            // Group the final list in chunks of 4.
            val chunks = finalList.chunked(4)
            val loadedItems = mutableListOf<MainScreenContent>()
            // Process each chunk one by one.
            for (chunk in chunks) {
                // Append chunk to loaded items.
                loadedItems.addAll(chunk)
                // Calculate how many placeholders to add for this batch.
                val placeholdersCount = (19 - loadedItems.size).coerceAtLeast(0)
                val placeholders = List(placeholdersCount) { index ->
                    MainScreenContent(
                        id = "LOADING_PLACEHOLDER_${loadedItems.size + index}",
                        title = "",
                        image = ""
                    )
                }
                // Create the new batch: loaded final items plus new placeholders.
                val newBatch = loadedItems.toList() + placeholders
                // Use submitList to load the batch.
                searchAdapter.submitList(newBatch) {
                    // This runs after the batch is applied and focuses the last real card, such as
                    // position 3 after the first chunk. Nothing is focused if that row has not
                    // been laid out yet.
                    binding.rvSearchResults.findViewHolderForAdapterPosition(loadedItems.size - 1)
                        ?.itemView?.requestFocus()
                }
                // Wait 60 milliseconds before loading the next batch.
                delay(60)
            }
            // After all chunks are processed, show final list.
            searchAdapter.submitList(finalList)
        }
    }

    // ---------------------------------------------
    // Basic "Empty state" helpers.
    // ---------------------------------------------
    fun updateEmptyState(isError: Boolean) {
        if (queryBuilder.isNotEmpty()) {
            binding.pageControls.visibility = View.GONE
        } else {
            val page = searchViewModel.page
            binding.tvPage.text = getString(
                R.string.page,
                page
            )
            binding.btnPrevPage.visibility =
                if (page > 1) View.VISIBLE else View.GONE
            binding.btnNextPage.visibility =
                if (!searchViewModel.endReached && !isError) View.VISIBLE else View.GONE
            binding.pageControls.visibility = View.VISIBLE
        }
    }

    /**
     * Wires the keyboard grid, the category list and the results grid, then the view model
     * observers, the focus listeners, the paging buttons and the query field.
     */
    override fun onViewCreated(
        view: View
    ) {
        val keyboardAdapter =
            DetailActionHandler(
                this,
                3
            )
        this.keyboardAdapter = KeyboardAdapter(keyboardAdapter)
        binding.rvKeyboard.run {
            layoutManager = GridLayoutManager(context, 6)
            adapter = this@TvSearchFragment.keyboardAdapter
        }

        // For ENGLISH_V3 only the Comedy label resource changes, and its key stays "Comedy". The
        // same list goes to both the adapter and the listener, so the title uses the label that is
        // shown.
        val displayedCategories =
            if (Prefs.language == AppLanguage.ENGLISH_V3) {
                categories.map { pair ->
                    if (pair.first == "Comedy") "Comedy" to R.string.genre_comedy_v3 else pair
                }
            } else {
                categories
            }

        val categoriesAdapter = CategoryAdapter(
            displayedCategories,
            CategorySelectListener(
                this,
                displayedCategories
            )
        )
        binding.rvCategories.run {
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = categoriesAdapter
        }

        searchAdapter = ContentListAdapter(
            ContentOpenHandler(
                this,
                2
            )
        )

        // Three columns place the 19 placeholders in six full rows plus one card.
        val spanCount = 3
        val layoutManager = GridLayoutManager(requireContext(), spanCount)
        binding.rvSearchResults.apply {
            this.layoutManager = layoutManager
            this.adapter = searchAdapter
            clipToPadding = false
            // These padding values are pixels. With clipToPadding off, items scroll into the
            // padded area instead of being clipped at it.
            setPadding(20, 0, 40, 50)
        }

        // All three observers are tied to viewLifecycleOwner, so they are detached when the view
        // is destroyed and re-created with each new view.
        searchViewModel.loadState.observe(
            viewLifecycleOwner,
            LoadingStateObserver(this)
        )

        searchViewModel.discoveryResults.observe(
            viewLifecycleOwner, MangaReaderUpdateLambda(1, this)
        )

        searchViewModel.searchResults.observe(
            viewLifecycleOwner,
            HomeListHandler(
                this,
                2
            )
        )

        // Result items take focus before the grid itself.
        binding.rvSearchResults.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // A listener left over from an earlier view is removed before the replacement is created.
        // This is repeated for each of the four listeners below.
        scrollFocusListener?.let {
            binding.rvSearchResults.viewTreeObserver
                .removeOnGlobalFocusChangeListener(it)
        }
        scrollFocusListener = SearchResultsFocusListener(
            this,
            binding.rvSearchResults,
            binding.searchScrollView
        )
        binding.rvSearchResults.viewTreeObserver
            .addOnGlobalFocusChangeListener(scrollFocusListener)

        resultsFocusListener?.let {
            binding.rvSearchResults.viewTreeObserver
                .removeOnGlobalFocusChangeListener(it)
        }
        resultsFocusListener = GridFocusListener(
            this,
            binding.rvSearchResults,
        )
        binding.rvSearchResults.viewTreeObserver
            .addOnGlobalFocusChangeListener(resultsFocusListener)

        keyboardFocusListener?.let {
            binding.rvKeyboard.viewTreeObserver
                .removeOnGlobalFocusChangeListener(it)
        }
        keyboardFocusListener = KeyboardFocusScroller(
            this,
            binding.leftScrollView,
        )
        binding.rvKeyboard.viewTreeObserver
            .addOnGlobalFocusChangeListener(keyboardFocusListener)

        categoryFocusListener?.let {
            binding.rvCategories.viewTreeObserver
                .removeOnGlobalFocusChangeListener(it)
        }
        categoryFocusListener = CategoriesFocusScroller(
            this,
            binding.leftScrollView,
        )
        binding.rvCategories.viewTreeObserver
            .addOnGlobalFocusChangeListener(categoryFocusListener)

        binding.btnPrevPage.setOnClickListener(
            ActionClickListener(
                this,
                4
            )
        )
        binding.btnNextPage.setOnClickListener(
            ActionClickListener2(
                this,
                4
            )
        )

        binding.btnPrevPage.onFocusChangeListener =
            FocusHighlightListener()
        binding.btnNextPage.onFocusChangeListener =
            FocusHighlightListener2()

        binding.btnPrevPage.setOnKeyListener(
            SearchGridKeyListener(
                this
            )
        )
        binding.btnNextPage.setOnKeyListener(
            SearchKeyListener(this)
        )

        binding.tvSearchQuery.addTextChangedListener(
            FavoritesSearchWatcher(
                this
            )
        )
        binding.tvSearchQuery.setOnClickListener(
            InputClickHandler(
                this,
                2
            )
        )
        binding.tvSearchQuery.setOnEditorActionListener(
            SearchEditorActionListener(
                this
            )
        )
        binding.tvSearchQuery.setOnKeyListener(
            MultiKeyListener(
                this,
                1
            )
        )
    }

    /**
     * The removals happen before super.onDestroyView, while the fields still point at the
     * listeners that were added.
     */
    override fun onDestroyView() {
        // The view has already left the window here, so the listeners are taken off the window's
        // observer.
        val windowObserver = requireActivity().window.decorView.viewTreeObserver
        scrollFocusListener?.let {
            windowObserver.removeOnGlobalFocusChangeListener(
                it
            )
        }
        resultsFocusListener?.let {
            windowObserver.removeOnGlobalFocusChangeListener(
                it
            )
        }
        keyboardFocusListener?.let {
            windowObserver.removeOnGlobalFocusChangeListener(
                it
            )
        }
        categoryFocusListener?.let {
            windowObserver.removeOnGlobalFocusChangeListener(
                it
            )
        }
        super.onDestroyView()
    }

    companion object {

        /**
         * Walks up the parent chain starting from the view itself. It returns true when the view
         * is the RecyclerView or sits inside it. It returns false for null, or once a parent is
         * not a View.
         */
        fun isDescendantOf(
            view: View?,
            parent: RecyclerView
        ): Boolean {
            var current = view
            while (current != null) {
                if (current == parent) return true
                current = current.parent as? View
            }
            return false
        }
    }
}
