/*
 * Shows the user's favorites on TV as a three-column grid, with a horizontal row of status filter
 * chips and a search field above it. onCreateView inflates and binds the views by hand,
 * onViewCreated wires the adapters and listeners, and the view model's favoritesList LiveData
 * feeds FilterCountsUpdater. applyFilters turns the fields favorites, selectedFilter and
 * searchQuery into what the grid shows: it filters by status, then by title, sorts only under ALL,
 * then diffs the result into the adapter. binding exists only between onCreateView and
 * onDestroyView, so every binding!! here assumes the view is still alive.
 */
package app.tv.home

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FavoritesBinding
import app.tv.ui.TvKeyNavigationListener
import app.ui.callbacks.ActionLambda
import app.ui.listeners.ViewClickListener
import app.ui.listing.DownloadsAdapter
import app.ui.listing.DownloadsDiffCallback
import app.ui.listing.FilterAdapter
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodeActionHandler
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FavoritesFragment2 : HiltFavoritesFragment2() {
    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment does not keep the old view
     * tree alive; code that can run outside that window must use binding? rather than binding!!.
     */
    var binding: FavoritesBinding? = null
    lateinit var adapter: DownloadsAdapter
    lateinit var filterAdapter: FilterAdapter
    @get:JvmName("viewModelDelegate")
    private val viewModel: FavoritesViewModel by viewModels()
    /**
     * applyFilters only reads this list, so filtering never loses entries, and a new list shows on
     * screen only once applyFilters runs again.
     */
    var favorites: List<FavoritesEntity> = emptyList()
    var selectedPosition: Int = -1
    /**
     * Holds one of the filter option ids. ALL turns the status filter off and is the only value
     * under which applyFilters sorts.
     */
    var selectedFilter: String = "ALL"
    /**
     * Empty means no title filter. Otherwise a title must contain this text, ignoring case.
     */
    var searchQuery: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflater2 = inflater.inflate(R.layout.include_fragment_list_favorites, container, false)
        // Each required view is looked up by id, and a missing one fails at once with an exception
        // that names the resource, rather than causing a null dereference later.
        val id_contenedor_pantalla_favoritos = inflater2.findViewById<FrameLayout>(R.id.id_contenedor_pantalla_favoritos)
                ?: throw NullPointerException("Missing required view with ID: ${inflater2.resources.getResourceName(R.id.id_contenedor_pantalla_favoritos)}")
        val idBarraBusquedaTv = inflater2.findViewById<EditText>(R.id.id_barra_busqueda_tv)
                ?: throw NullPointerException("Missing required view with ID: ${inflater2.resources.getResourceName(R.id.id_barra_busqueda_tv)}")
        val idBotonCerrarBusqueda = inflater2.findViewById<ImageView>(R.id.id_boton_cerrar_busqueda)
                ?: throw NullPointerException("Missing required view with ID: ${inflater2.resources.getResourceName(R.id.id_boton_cerrar_busqueda)}")
        val idRecyclerEpisodes = inflater2.findViewById<RecyclerView>(R.id.id_recycler_episodes)
                ?: throw NullPointerException("Missing required view with ID: ${inflater2.resources.getResourceName(R.id.id_recycler_episodes)}")
        val idRecyclerFiltros = inflater2.findViewById<RecyclerView>(R.id.id_recycler_filtros)
                ?: throw NullPointerException("Missing required view with ID: ${inflater2.resources.getResourceName(R.id.id_recycler_filtros)}")
        val idZonaBusquedaTv = inflater2.findViewById<RelativeLayout>(R.id.id_zona_busqueda_tv)
                ?: throw NullPointerException("Missing required view with ID: ${inflater2.resources.getResourceName(R.id.id_zona_busqueda_tv)}")
        val includeFooterEpisodes2 = inflater2.findViewById<TextView>(R.id.include_footer_episodes)
                ?: throw NullPointerException("Missing required view with ID: ${inflater2.resources.getResourceName(R.id.include_footer_episodes)}")
        val includeFrameFooterTm = inflater2.findViewById<TextView>(R.id.include_frame_footer_tm)
                ?: throw NullPointerException("Missing required view with ID: ${inflater2.resources.getResourceName(R.id.include_frame_footer_tm)}")
        // The inflated root is cast to FrameLayout, so the layout's root element must be a
        // FrameLayout or this throws ClassCastException.
        val idContenedorPantallaFavoritos = inflater2 as FrameLayout
        this.binding = FavoritesBinding(idContenedorPantallaFavoritos, id_contenedor_pantalla_favoritos, idBarraBusquedaTv, idBotonCerrarBusqueda, idRecyclerEpisodes, idRecyclerFiltros, idZonaBusquedaTv, includeFooterEpisodes2)
        return idContenedorPantallaFavoritos
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onResume() {
        super.onResume()
        getViewModel().syncTrackers(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These ids are the same strings applyFilters compares with each entry's status, so a new
        // status needs a matching id here and, to be ranked under ALL, an entry in statusOrder.
        // Every count starts at zero.
        val filterOptions = listOf(
            FilterAdapter.FilterOption(
                label = getString(R.string.fav_filter_all),
                count = 0,
                id = "ALL"
            ),
            FilterAdapter.FilterOption(
                label = getString(R.string.fav_filter_watching),
                count = 0,
                id = "WATCHING"
            ),
            FilterAdapter.FilterOption(
                label = getString(R.string.fav_filter_pending),
                count = 0,
                id = "PENDING"
            ),
            FilterAdapter.FilterOption(
                label = getString(R.string.fav_filter_completed),
                count = 0,
                id = "COMPLETED"
            ),
            FilterAdapter.FilterOption(
                label = getString(R.string.fav_filter_paused),
                count = 0,
                id = "PAUSED"
            ),
            FilterAdapter.FilterOption(
                label = getString(R.string.fav_filter_dropped),
                count = 0,
                id = "DROPPED"
            )
        )
        
        // Choosing a chip clears the search field before filtering, so the new status choice does
        // not start with leftover text in the field.
        filterAdapter = FilterAdapter(filterOptions) { selectedStatus ->
            selectedFilter = selectedStatus
            
            // Limpiar el campo de búsqueda cuando se aplica un filtro
            binding!!.searchInput.text.clear()
            
            applyFilters()
        }
        
        // Configurar RecyclerView horizontal para filtros
        binding!!.rvFilters.apply {
            layoutManager = object : LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false) {}
            adapter = filterAdapter
        }
        
        adapter = DownloadsAdapter(onItemClick = DownloadedEpisodeActionHandler(this, 2), onItemLongClick = ActionLambda(this, 2))
        // RecyclerView de favoritos en cuadrícula de 3 columnas
        val layoutManager = GridLayoutManager(requireContext(), 3)
        binding!!.rvFavorites.apply {
            this.layoutManager = layoutManager
            adapter = this@FavoritesFragment2.adapter
        }
        
        // Configurar el campo de búsqueda en vivo
        binding!!.searchInput.addTextChangedListener(SearchTextWatcher(this))
        
        // Configurar el EditText de búsqueda
        binding!!.searchInput.apply {
            // Both flags are set so the field can take focus from D-pad navigation as well as from
            // touch.
            isFocusable = true
            isFocusableInTouchMode = true
            
            setOnKeyListener(ScheduleKeyListener(this@FavoritesFragment2))
            
            onFocusChangeListener = EditTextFocusListener(this)
        }
        binding!!.actionButton.setOnClickListener(ViewClickListener(this, 4))
        binding!!.actionButton.setOnKeyListener(TvKeyNavigationListener(this, 1))
        val vertRecycler = this.binding!!.rvFavorites
        val focusListener = ScrollToFocusListener(this, vertRecycler)
        // A global focus listener stays on the tree's observer until it is removed, so the
        // attach-state listener below removes it once the grid is detached from the window.
        vertRecycler.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
        vertRecycler.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
            }
        })

        // Cargar datos usando viewLifecycleOwner
        viewLifecycleOwner.lifecycleScope.launch { ViewCreatedCollector(this@FavoritesFragment2).collect() }
        
        // Initialize FilterCountsUpdater
        val updater = FilterCountsUpdater(this)

        // Observar cambios en los datos
        getViewModel().favoritesList.observe(viewLifecycleOwner) { updater(it) }
    }

    fun getViewModel() = viewModel

    /**
     * Points one dialog button at a status: the button shows label, and its click listener gets
     * listSize, the entity, the status and the dialog itself. findViewById returns null when
     * buttonId is not in the dialog's layout, and the next line would then throw.
     */
    fun bindDialogButton(dialog: Dialog, buttonId: Int, status: String, entity: FavoritesEntity, label: String, listSize: Int) {
        val button = dialog.findViewById<Button>(buttonId)
        button.text = label
        button.setOnClickListener(StatusClickListener(this, listSize, entity, status, dialog))
    }

    fun applyFilters() {
        // For example, with selectedFilter PAUSED and searchQuery "one", only entries whose status
        // equals PAUSED and whose title contains one, ONE or One are kept.
        val mutableList = if (selectedFilter == "ALL") {
            favorites
        } else {
            favorites.filter { entry -> selectedFilter == (entry.status) }
        }
        val filteredList = mutableList.let { base ->
            val searchVal = searchQuery
            if (searchVal.length > 0) {
                base.filter { entry -> entry.title.contains(searchQuery, true) }
            } else {
                base
            }
        }
        // Ranks used only under ALL. The status comparator is given this map, and the date
        // comparator wraps it, so both take part in the order.
        val statusOrder: Map<String, Int> = mapOf("WATCHING" to 1, "PENDING" to 2, "COMPLETED" to 3, "PAUSED" to 4, "DROPPED" to 5)
        // When a single status is chosen, no sort runs and the list keeps the order of favorites.
        val sortedList = if (selectedFilter == "ALL") {
            val orderedComparator: Comparator<FavoritesEntity> = StatusComparator(statusOrder)
            val compoundComparator: Comparator<FavoritesEntity> = DateAddedComparator(orderedComparator)
            filteredList.sortedWith(compoundComparator)
        } else {
            filteredList
        }
        val currentBinding = binding!!
        
        if (sortedList.isEmpty()) {
            currentBinding.emptyText.visibility = View.VISIBLE

            // The message repeats the query when one is typed, so an empty search result reads
            // differently from an empty status.
            val emptyMessage = if (searchQuery.isNotEmpty())
                getString(R.string.error_search_prefix_empty, searchQuery)
            else
                getString(R.string.no_episodes)

            currentBinding.emptyText.text = emptyMessage
        } else {
            currentBinding.emptyText.visibility = View.GONE
        }

        val currentAdapter = adapter
        // The diff is calculated before adapter.items is replaced, because the callback is given
        // the adapter, which at this point still holds the list shown on screen.
        val diffCallback = DownloadsDiffCallback(currentAdapter, sortedList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        adapter.items = sortedList
        // Dispatching through AdapterListUpdateCallback sends per-item insert, remove, move and
        // change notifications, so unchanged cards keep their views instead of the whole grid
        // being rebound.
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(currentAdapter))

        // Posted so it runs on a later pass of the main loop, after the dispatched updates are
        // handled: when the update took the focused card away, the first card takes the focus.
        currentBinding.rvFavorites.post {
            val grid = binding?.rvFavorites ?: return@post
            // Nothing happens when any view in the window already holds focus, such as the search
            // field, so focus is not pulled away from it.
            if (grid.hasFocus() || grid.rootView.findFocus() != null) return@post
            grid.getChildAt(0)?.requestFocus()
        }
    }
}
