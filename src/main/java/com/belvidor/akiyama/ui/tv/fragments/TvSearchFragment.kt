/*
 * Runs a TV search screen in which an on-screen keyboard edits a query buffer that is searched
 * after a pause, a category list loads discovery content, and a four-column results grid opens a
 * details activity. Results come from SearchViewModel through three LiveData streams, and the
 * query buffer decides which result stream is shown. D-pad behaviour is built from global
 * focus-change listeners that are collected in a list during onViewCreated and only attached to
 * the view tree when the root view attaches. Each listener reacts when focus enters one
 * RecyclerView: it scrolls a NestedScrollView and installs a key listener on the focused item to
 * block or redirect moves.
 */
package com.belvidor.akiyama.ui.tv.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.databinding.TvFragmentSearchBinding
import com.belvidor.akiyama.ui.activities.main.fragments.search.SearchViewModel
import com.belvidor.akiyama.ui.common.Status
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import app.ui.listing.CategoryAdapter
import app.ui.listing.KeyboardAdapter
import com.belvidor.akiyama.ui.tv.adapters.TvSearchAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TvSearchFragment : Hilt_TvSearchFragment<TvFragmentSearchBinding>(R.layout.tv_fragment_search) {

    private val viewModel: SearchViewModel by viewModels()

    private lateinit var keyboardAdapter: KeyboardAdapter
    private lateinit var searchAdapter: TvSearchAdapter

    /**
     * Single source of the typed text; observers read it to decide whether trending or search
     * results may replace the grid.
     */
    private val currentQuery = StringBuilder()
    private val searchHandler = Handler(Looper.getMainLooper())
    /**
     * One Runnable instance is reused so removeCallbacks can cancel a pending search before the
     * next one is posted.
     */
    private val searchRunnable = Runnable { performSearch() }

    private val focusListeners = mutableListOf<ViewTreeObserver.OnGlobalFocusChangeListener>()
    /**
     * Copies the listener list only at attach time, so listeners added after attachment are not
     * registered until the view attaches again.
     */
    private val focusAttachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            focusListeners.forEach { v.viewTreeObserver.addOnGlobalFocusChangeListener(it) }
        }

        override fun onViewDetachedFromWindow(v: View) {
            focusListeners.forEach { v.viewTreeObserver.removeOnGlobalFocusChangeListener(it) }
        }
    }

    private fun addFocusListener(listener: ViewTreeObserver.OnGlobalFocusChangeListener) {
        focusListeners.add(listener)
    }

    private val categoriesList = listOf(
        "Trending", "Action", "Adventure", "Comedy", "Drama", "Fantasy",
        "Horror", "Mecha", "Romance", "Sci-Fi", "Sports", "Mystery"
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated can run again when the fragment's view is recreated, and clearing here
        // keeps listeners from being registered twice.
        focusListeners.clear()
        setupKeyboard()
        setupCategories()
        setupResultsGrid()
        setupObservers()

        setupSmoothScroll(binding.rvSearchResults, binding.searchScrollView)
        preventGridFocusEscape(binding.rvSearchResults, spanCount = 4)
        setupLeftPanelBehavior(binding.leftScrollView)
        view.addOnAttachStateChangeListener(focusAttachListener)
    }

    private fun setupLeftPanelBehavior(scrollView: NestedScrollView) {

        // Only keys in the first row (positions 0 to 5 of the 6-column grid) send DPAD_UP to the
        // activity's nav search button; for example, position 4 jumps there while position 7
        // returns false and leaves the default focus search in place.
        addFocusListener { _, newFocus ->
            if (newFocus != null && isViewDescendant(newFocus, binding.rvKeyboard)) {
                scrollView.smoothScrollTo(0, 0)
                newFocus.setOnKeyListener { v, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                        val holder = binding.rvKeyboard.findContainingViewHolder(v)
                        if (holder != null && holder.bindingAdapterPosition < 6) {

                            activity?.findViewById<View>(R.id.btnNavSearch)?.requestFocus()
                            true
                        } else false
                    } else false
                }
            }
        }


        addFocusListener { _, newFocus ->
            if (newFocus != null && isViewDescendant(newFocus, binding.rvCategories)) {


                // Screen coordinates of the item and of the scroll view are combined with the
                // current scrollY to get the item's offset inside the scroll content, e.g. item at
                // 900, view top at 200, scrollY 300 gives 1000.
                val itemY = IntArray(2).let { newFocus.getLocationOnScreen(it); it[1] }
                val scrollY = IntArray(2).let { scrollView.getLocationOnScreen(it); it[1] }

                val relativeY = itemY - scrollY + scrollView.scrollY

                // The target keeps the item 260dp below the top; at density 2 that is 520px, so
                // the example above scrolls to 480, and coerceAtLeast stops targets above the top.
                val offset = (260 * resources.displayMetrics.density).toInt()

                scrollView.smoothScrollTo(0, (relativeY - offset).coerceAtLeast(0))

                newFocus.setOnKeyListener { v, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        val holder = binding.rvCategories.findContainingViewHolder(v)
                        val totalItemCount = binding.rvCategories.adapter?.itemCount ?: 0

                        // DOWN on the last category is consumed so focus stays in the list instead
                        // of leaving it.
                        if (holder != null && holder.bindingAdapterPosition == totalItemCount - 1) {
                            true // Bloquear (Stay)
                        } else false
                    } else false
                }
            }
        }
    }

    private fun setupSmoothScroll(recyclerView: RecyclerView, scrollView: NestedScrollView) {
        // The RecyclerView itself takes focus only when none of its children wants it.
        recyclerView.descendantFocusability = android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS


        addFocusListener { _, newFocus ->
            if (newFocus != null && isViewDescendant(newFocus, recyclerView)) {

                alignScrollView(newFocus, scrollView)
            }
        }
    }

    private fun alignScrollView(view: View, scrollView: NestedScrollView) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val itemTopInScreen = location[1]

        val scrollLoc = IntArray(2)
        scrollView.getLocationOnScreen(scrollLoc)
        val scrollTopInScreen = scrollLoc[1]

        val relativeTopInScroll = itemTopInScreen - scrollTopInScreen + scrollView.scrollY

        // Places the item 120dp below the scroll view's top; e.g. item at 700, view top 100,
        // scrollY 0 and density 1.5 give 600 - 180 = 420.
        val marginPx = (120 * resources.displayMetrics.density).toInt()

        val targetY = relativeTopInScroll - marginPx

        scrollView.smoothScrollTo(0, targetY)
    }

    private fun updateSearchUI() {
        val q = currentQuery.toString()
        binding.tvSearchQuery.text = q


        // Every key press cancels the pending search, so only the last edit within 800ms triggers
        // performSearch.
        searchHandler.removeCallbacks(searchRunnable)

        if (q.isEmpty()) {
            binding.tvResultsTitle.text = getString(R.string.search_trending)
            // An empty query shows the last cached trending list again without asking the view
            // model for new data.
            viewModel.trendingResults.value?.let { searchAdapter.submitList(it) }
        } else {
            searchHandler.postDelayed(searchRunnable, 800)
        }
    }

    private fun performSearch() {
        // A query of only spaces is trimmed to empty and does nothing, leaving title and results
        // unchanged.
        val q = currentQuery.toString().trim()
        if (q.isNotEmpty()) {
            binding.tvResultsTitle.text = getString(R.string.search_results_for, q)
            viewModel.searchAnime(q)
        }
    }

    private fun preventGridFocusEscape(recyclerView: RecyclerView, spanCount: Int) {
        addFocusListener { _, newFocus ->

            if (newFocus != null && isViewDescendant(newFocus, recyclerView)) {

                newFocus.setOnKeyListener { view, keyCode, event ->
                    if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false

                    val holder = recyclerView.findContainingViewHolder(view) ?: return@setOnKeyListener false
                    val position = holder.bindingAdapterPosition
                    val itemCount = recyclerView.adapter?.itemCount ?: 0

                    // NO_POSITION occurs while the adapter is changing; the key then falls through
                    // to default handling.
                    if (position == RecyclerView.NO_POSITION) return@setOnKeyListener false

                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            // With spanCount 4, position 7 gives (7 + 1) % 4 == 0 and is a right
                            // edge; the last item is also treated as an edge even if its row is
                            // not full.
                            val isRightEdge = (position + 1) % spanCount == 0
                            val isLastItem = position == itemCount - 1

                            if (isRightEdge || isLastItem) {
                                return@setOnKeyListener true
                            }
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            // With 10 items, DOWN from position 6 targets 10 and is consumed,
                            // while from position 5 it targets 9 and is allowed.
                            val nextPosition = position + spanCount
                            if (nextPosition >= itemCount) {
                                return@setOnKeyListener true
                            }
                        }
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            if (position < spanCount) {
                                // The scroll reset runs before focus moves so the grid's top row
                                // is back in view when the user returns.
                                binding.searchScrollView.scrollTo(0, 0)
                                activity?.findViewById<View>(R.id.btnNavSearch)?.requestFocus()
                                return@setOnKeyListener true
                            }
                        }
                    }
                    return@setOnKeyListener false
                }
            }
        }
    }
    /**
     * Walks the parent chain up to the root; a view counts as its own descendant.
     */
    private fun isViewDescendant(view: View?, parent: View): Boolean {
        var current = view
        while (current != null) {
            if (current == parent) return true
            current = current.parent as? View
        }
        return false
    }

    private fun setupKeyboard() {
        keyboardAdapter = KeyboardAdapter { key ->
            handleKeyPress(key)
        }
        binding.rvKeyboard.apply {
            layoutManager = GridLayoutManager(context, 6)
            adapter = keyboardAdapter
        }
    }

    /**
     * "SPACE", "CLR" and "BKSP" are control labels; any other key string is appended as typed, and
     * BKSP on an empty buffer is ignored.
     */
    private fun handleKeyPress(key: String) {
        when (key) {
            "SPACE" -> currentQuery.append(" ")
            "CLR" -> currentQuery.clear()
            "BKSP" -> {
                if (currentQuery.isNotEmpty()) currentQuery.deleteCharAt(currentQuery.length - 1)
            }
            else -> currentQuery.append(key)
        }

        updateSearchUI()
    }

    private fun setupCategories() {
        val adapter = CategoryAdapter(categoriesList) { category ->
            currentQuery.clear()
            binding.tvSearchQuery.text = ""

            // Any label containing "Trending" maps to null, which is passed to
            // loadDiscoveryContent; other labels are passed as they stand and titled "Top
            // <label>".
            val api = if (category.contains("Trending")) null else category
            binding.tvResultsTitle.text = if (api == null) getString(R.string.search_trending) else "Top $api"

            viewModel.loadDiscoveryContent(api)
        }

        binding.rvCategories.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            this.adapter = adapter
        }
    }

    private fun setupResultsGrid() {
        searchAdapter = TvSearchAdapter { content ->
            navigateToDetail(content)
        }
        binding.rvSearchResults.apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = searchAdapter
            clipToPadding = false
            setPadding(20, 0, 40, 50)
        }
    }

    private fun setupObservers() {
        viewModel.status.observe(viewLifecycleOwner) { status ->
            when (status) {
                Status.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.rvSearchResults.visibility = View.INVISIBLE
                    binding.tvError.visibility = View.GONE
                }
                // Error leaves the grid's visibility as it was, so the previous results may stay
                // under the message.
                Status.Error -> {
                    binding.progressBar.visibility = View.GONE
                    binding.tvError.visibility = View.VISIBLE
                    binding.tvError.text = "Error al buscar"
                }
                else -> {
                    binding.progressBar.visibility = View.GONE
                    binding.rvSearchResults.visibility = View.VISIBLE
                    binding.tvError.visibility = View.GONE
                }
            }
        }

        viewModel.trendingResults.observe(viewLifecycleOwner) { news ->
            if (currentQuery.isEmpty()) {
                searchAdapter.submitList(news)
                binding.tvError.visibility = if (news.isEmpty()) View.VISIBLE else View.GONE
            }
        }

        viewModel.searchResults.observe(viewLifecycleOwner) { results ->
            if (currentQuery.isNotEmpty()) {
                searchAdapter.submitList(results)
                // Non-empty results do not hide tvError here; that happens in the status
                // observer's non-loading, non-error branch.
                if (results.isEmpty()) {
                    binding.tvError.visibility = View.VISIBLE
                    binding.tvError.text = "Sin resultados"
                }
            }
        }
    }

    private fun navigateToDetail(content: MainScreenContent) {

        // Trims and drops one trailing slash, then keeps the last path segment, so "series/abc/"
        // becomes "series/abc" and then "abc"; an id without slashes is used as is.
        val cleanId = content.id.trim().removeSuffix("/")

        val finalId = if (cleanId.contains("/")) {
            cleanId.substringAfterLast("/")
        } else {
            cleanId
        }

        val animeObj = Anime(finalId, content.title, content.image)

        val intent = Intent(requireContext(), TvDetailsActivity::class.java)
        // TvDetailsActivity must read the extra under the key "anime".
        intent.putExtra("anime", animeObj)
        startActivity(intent)
    }

}
