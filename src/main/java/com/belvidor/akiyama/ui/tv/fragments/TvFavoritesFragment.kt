/*
 * Shows the user's favorites as a three-column TV grid with a status filter list, a title search
 * field and a refresh button. The view model's favorites list is cached in allFavorites, and every
 * emission, filter pick or search edit goes through applyFilters, which rebuilds the grid and the
 * empty-state text. Two global focus listeners handle D-pad use: one scrolls the enclosing scroll
 * view so a focused card sits near 35% of its height, the other attaches key handling that stops
 * focus at the grid's right and bottom edges. Picking a card opens the details screen, and its
 * edit action opens a dialog that changes the status or deletes the favorite.
 */
package com.belvidor.akiyama.ui.tv.fragments

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.databinding.FragmentTvFavoritesBinding
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesViewModel
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import com.belvidor.akiyama.ui.tv.adapters.TvFavoritesAdapter
import app.ui.listing.FilterAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TvFavoritesFragment : Fragment() {
    private var _binding: FragmentTvFavoritesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws, so
     * every listener that reads it must be gone before _binding is cleared.
     */
    private val binding get() = _binding!!
    private val viewModel: FavoritesViewModel by viewModels()
    private lateinit var filterAdapter: FilterAdapter
    private lateinit var adapter: TvFavoritesAdapter
    /**
     * Last full list from the view model; filters always start from this copy, so narrowing the
     * view never loses entries.
     */
    private var allFavorites = listOf<FavoritesEntity>()
    /**
     * "ALL" is a sentinel that applyFilters skips; every other value is compared directly with an
     * entity's status string.
     */
    private var currentCategoryFilter = "ALL"
    private var currentSearchQuery = ""
    private var highScrollFocusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null
    private var gridNavFocusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTvFavoritesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the observer below calls updateFilterCounts and applyFilters, which need
        // the lateinit filterAdapter and adapter created by these setup calls.
        setupFilters()
        setupGrid()
        setupSearch()
        setupRefresh()

        setupHighCenteredScroll(binding.rvFavorites, binding.favoritesScrollView)
        // spanCount must match the column count given to GridLayoutManager in setupGrid, or the
        // row and column arithmetic of the key handling goes wrong.
        setupSmartGridNavigation(binding.rvFavorites, spanCount = 3)

        viewModel.favorites.observe(viewLifecycleOwner) { list ->
            allFavorites = list
            // Metadata enrichment and image work only run for a non-empty list, while counts and
            // the grid are refreshed on every emission, so an emptied list still shows zero counts
            // and the empty message.
            if(list.isNotEmpty()) {
                viewModel.checkAndEnrichMetadata(list)
                viewModel.optimizeFavoritesImages(list)
            }
            updateFilterCounts(list)
            applyFilters()
        }
    }

    override fun onResume() {
        super.onResume()
        // A non-forced sync runs each time the screen resumes; only the refresh button passes
        // force = true.
        viewModel.syncWithAniList(force = false)
    }

    // --- MÉTODOS PARA ESTABILIZAR O SCROLL ---

    private fun setupHighCenteredScroll(recyclerView: RecyclerView, scrollView: NestedScrollView) {
        // The RecyclerView takes focus only when no card wants it, so D-pad focus lands on the
        // cards themselves.
        recyclerView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

        val listener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->

            if (newFocus == binding.etSearch || newFocus == binding.btnRefresh) {
                // Focusing the search field or refresh button puts the page back at the top so the
                // header controls are fully visible.
                scrollView.scrollTo(0, 0)
            }

            if (newFocus != null && isViewDescendant(newFocus, recyclerView)) {
                // 1. Pega posição do item atual
                val locationOnScreen = IntArray(2)
                newFocus.getLocationOnScreen(locationOnScreen)
                val cardCenterY = locationOnScreen[1] + (newFocus.height / 2)

                // 2. Pega posição da ScrollView
                val scrollLocation = IntArray(2)
                scrollView.getLocationOnScreen(scrollLocation)
                val scrollTopY = scrollLocation[1]

                // 3. Define Âncora (35%)
                val anchorY = scrollTopY + (scrollView.height * 0.35).toInt()

                val diff = cardCenterY - anchorY

                // The 5 px margin keeps tiny differences from causing repeated small scrolls.
                if (kotlin.math.abs(diff) > 5) {
                    scrollView.smoothScrollBy(0, diff)
                }
            }
        }
        highScrollFocusListener = listener
        recyclerView.viewTreeObserver.addOnGlobalFocusChangeListener(listener)
    }

    private fun setupSmartGridNavigation(recyclerView: RecyclerView, spanCount: Int) {
        val listener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
            if (newFocus != null && isViewDescendant(newFocus, recyclerView)) {
                // A card's key listener is installed when it gains focus and replaces any earlier
                // one on that view, so recycled cards always get the current handler.
                newFocus.setOnKeyListener { view, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        val holder = recyclerView.findContainingViewHolder(view) ?: return@setOnKeyListener false
                        val currentPos = holder.bindingAdapterPosition
                        val totalItemCount = recyclerView.adapter?.itemCount ?: 0

                        // Without a valid adapter position no row math is possible, so the event
                        // is passed on to default handling.
                        if (currentPos == RecyclerView.NO_POSITION) return@setOnKeyListener false

                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Example with 8 items and 3 columns: from position 5, 5 + 3 = 8
                            // reaches the item count, row 1 is below the last row 2, so focus
                            // jumps to the last item, position 7. From position 6, already in row
                            // 2, the event is consumed and focus stays.
                            if (currentPos + spanCount >= totalItemCount) {
                                val currentRow = currentPos / spanCount
                                val lastRow = (totalItemCount - 1) / spanCount
                                if (currentRow < lastRow) {
                                    val lastIndex = totalItemCount - 1
                                    val lastHolder = recyclerView.findViewHolderForAdapterPosition(lastIndex)
                                    if (lastHolder != null) {
                                        lastHolder.itemView.requestFocus()
                                    } else {
                                        // The last card has no view yet, so the list scrolls to it
                                        // first and the focus request is posted to run after that
                                        // layout pass.
                                        recyclerView.scrollToPosition(lastIndex)
                                        recyclerView.post {
                                            recyclerView.findViewHolderForAdapterPosition(lastIndex)?.itemView?.requestFocus()
                                        }
                                    }
                                    return@setOnKeyListener true
                                }
                                return@setOnKeyListener true
                            }
                        }

                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // Consumed at the rightmost column (positions 2, 5, 8 with three
                            // columns) and on the last item, so Right never wraps to the next row
                            // or leaves the grid.
                            if ((currentPos + 1) % spanCount == 0 || currentPos == totalItemCount - 1) {
                                return@setOnKeyListener true
                            }
                        }
                    }
                    return@setOnKeyListener false
                }
            }
        }
        gridNavFocusListener = listener
        recyclerView.viewTreeObserver.addOnGlobalFocusChangeListener(listener)
    }

    /**
     * Walks up the parent chain from view; a view counts as its own descendant, and null or a
     * chain that ends without meeting parent gives false.
     */
    private fun isViewDescendant(view: View?, parent: View): Boolean {
        var current = view
        while (current != null) {
            if (current == parent) return true
            val p = current!!.parent
            current = if (p is View) p else null
        }
        return false
    }

    private fun setupFilters() {
        // Counts start at zero; updateFilterCounts replaces these options once the first favorites
        // list arrives.
        val options = listOf(
            FilterAdapter.FilterOption(getString(R.string.status_all), "ALL", 0),
            FilterAdapter.FilterOption(getString(R.string.status_watching), "WATCHING", 0),
            FilterAdapter.FilterOption(getString(R.string.status_pending), "PENDING", 0),
            FilterAdapter.FilterOption(getString(R.string.status_completed), "COMPLETED", 0),
            FilterAdapter.FilterOption(getString(R.string.status_paused), "PAUSED", 0),
            FilterAdapter.FilterOption(getString(R.string.status_dropped), "DROPPED", 0)
        )

        filterAdapter = FilterAdapter(options) { selectedId ->
            currentCategoryFilter = selectedId
            // Clearing a field that holds text also fires the search watcher, which resets
            // currentSearchQuery before this explicit applyFilters runs.
            binding.etSearch.text.clear()
            applyFilters()
        }

        val filterLayoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                // Up from the first filter slides the activity's nav bar back into view and hands
                // focus to its favorites button instead of searching inside this list.
                if (direction == View.FOCUS_UP) {
                    if (getPosition(focused) == 0) {
                        requireActivity().findViewById<View>(R.id.navBarContainer)?.apply {
                            animate().translationY(0f).setDuration(250).start()
                        }
                        return requireActivity().findViewById(R.id.btnNavFavorites)
                    }
                }
                return super.onInterceptFocusSearch(focused, direction)
            }
        }

        binding.rvFilters.apply {
            layoutManager = filterLayoutManager
            adapter = filterAdapter
        }
    }

    /**
     * Rebuilds the same six options in the same order as setupFilters, each with the number of
     * entities whose status matches its id exactly; "ALL" gets the full size.
     */
    private fun updateFilterCounts(list: List<FavoritesEntity>) {
        val options = listOf(
            FilterAdapter.FilterOption(getString(R.string.status_all), "ALL", list.size),
            FilterAdapter.FilterOption(getString(R.string.status_watching), "WATCHING", list.count { it.status == "WATCHING" }),
            FilterAdapter.FilterOption(getString(R.string.status_pending), "PENDING", list.count { it.status == "PENDING" }),
            FilterAdapter.FilterOption(getString(R.string.status_completed), "COMPLETED", list.count { it.status == "COMPLETED" }),
            FilterAdapter.FilterOption(getString(R.string.status_paused), "PAUSED", list.count { it.status == "PAUSED" }),
            FilterAdapter.FilterOption(getString(R.string.status_dropped), "DROPPED", list.count { it.status == "DROPPED" })
        )
        filterAdapter.updateFilters(options)
    }

    private fun setupGrid() {
        adapter = TvFavoritesAdapter(
            onItemClick = { favorite -> openDetail(favorite) },
            onEditClick = { favorite -> showOptionsDialog(favorite) }
        )
        binding.rvFavorites.layoutManager = GridLayoutManager(context, 3)
        binding.rvFavorites.adapter = adapter
    }

    private fun setupSearch() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The query is trimmed, so a field with only spaces acts as no search.
                currentSearchQuery = s.toString().trim()
                applyFilters()
            }
        })

        val etSearch = binding.etSearch
        etSearch.isFocusable = true
        etSearch.isFocusableInTouchMode = true

        etSearch.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    requireActivity().findViewById<View>(R.id.navBarContainer)?.apply {
                        animate().translationY(0f).setDuration(250).start()
                    }
                    requireActivity().findViewById<View>(R.id.btnNavFavorites)?.requestFocus()
                    return@setOnKeyListener true
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left jumps to the first filter row if it is laid out; the event is consumed
                    // even when no view is found, so focus then stays on the field.
                    val firstFilterHolder = binding.rvFilters.layoutManager?.findViewByPosition(0)
                    firstFilterHolder?.requestFocus()
                    return@setOnKeyListener true
                }
            }
            false
        }

        etSearch.setOnFocusChangeListener { _, hasFocus ->
            val container = etSearch.parent as? View
            // Marks the field's parent as selected while the field has focus, letting the parent's
            // drawable show a focused state.
            container?.isSelected = hasFocus
        }
    }

    private fun setupRefresh() {
        binding.btnRefresh.setOnClickListener {
            // Each click spins the button one full turn while a forced sync starts.
            it.animate().rotationBy(360f).setDuration(1000).start()
            viewModel.syncWithAniList(force = true)
        }

        binding.btnRefresh.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                requireActivity().findViewById<View>(R.id.navBarContainer)?.apply {
                    animate().translationY(0f).setDuration(250).start()
                }
                requireActivity().findViewById<View>(R.id.btnNavFavorites)?.requestFocus()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    private fun applyFilters() {
        // Category is applied first, then a case-insensitive title match; for example "WATCHING"
        // with query "one" keeps only watching entries whose title contains "one", "ONE" or "One".
        var result = if (currentCategoryFilter == "ALL") allFavorites
        else allFavorites.filter { it.status == currentCategoryFilter }

        if (currentSearchQuery.isNotEmpty()) {
            result = result.filter { it.title.contains(currentSearchQuery, ignoreCase = true) }
        }

        if (result.isEmpty()) {
            binding.tvEmpty.visibility = View.VISIBLE
            // An empty result names the query when one is set; otherwise a generic empty text is
            // shown.
            val message = if (currentSearchQuery.isNotEmpty())
                getString(R.string.search_results_for, currentSearchQuery)
            else getString(R.string.empty_search_text)
            binding.tvEmpty.text = message
        } else {
            binding.tvEmpty.visibility = View.GONE
        }

        adapter.submitList(result)
    }

    private fun showOptionsDialog(entity: FavoritesEntity) {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.dialog_tv_options_list)

        // A transparent window background lets the dialog layout's own shape show without the
        // default frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        val tvTitle = dialog.findViewById<TextView>(R.id.tvDialogTitle)
        tvTitle.text = entity.title

        dialog.findViewById<TextView>(R.id.tv_select_option)?.text = getString(R.string.select_an_option_text)

        // Each status button sends the favorite's id and the new status to the view model and
        // closes the dialog; this fragment does not change allFavorites itself.
        setupDialogButton(dialog, R.id.btnWatching, "WATCHING", entity, getString(R.string.status_watching))
        setupDialogButton(dialog, R.id.btnCompleted, "COMPLETED", entity, getString(R.string.status_completed))
        setupDialogButton(dialog, R.id.btnPending, "PENDING", entity, getString(R.string.status_pending))
        setupDialogButton(dialog, R.id.btnPaused, "PAUSED", entity, getString(R.string.status_paused))
        setupDialogButton(dialog, R.id.btnDropped, "DROPPED", entity, getString(R.string.status_dropped))

        val btnDelete = dialog.findViewById<Button>(R.id.btnDelete)
        btnDelete.text = getString(R.string.btn_delete)
        btnDelete.setOnClickListener {
            viewModel.deleteFavorite(entity)
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun setupDialogButton(dialog: Dialog, btnId: Int, status: String, entity: FavoritesEntity, label: String) {
        val button = dialog.findViewById<Button>(btnId)
        button.text = label
        button.setOnClickListener {
            viewModel.updateStatus(entity.id, status)
            dialog.dismiss()
        }
    }

    private fun openDetail(entity: FavoritesEntity) {
        // Builds an Anime from only the fields a favorite stores, copying the genres into a new
        // ArrayList for categories.
        val animeDummy = Anime(
            id = entity.id,
            title = entity.title,
            poster = entity.poster,
            type = entity.type,
            categories = ArrayList(entity.genres)
        )
        val intent = Intent(requireContext(), TvDetailsActivity::class.java).apply {
            putExtra("anime", animeDummy)
        }
        startActivity(intent)
    }

    override fun onDestroyView() {
        // The view is already off the window here, so the window's observer that holds the
        // listeners is reached through the activity's decor view.
        highScrollFocusListener?.let { requireActivity().window.decorView.viewTreeObserver.removeOnGlobalFocusChangeListener(it) }
        gridNavFocusListener?.let { requireActivity().window.decorView.viewTreeObserver.removeOnGlobalFocusChangeListener(it) }
        highScrollFocusListener = null
        gridNavFocusListener = null
        // The listeners are removed before _binding is cleared because the scroll listener reads
        // binding for the search field and refresh button.
        super.onDestroyView()
        _binding = null
    }
}
