/*
 * Builds a leanback TV home screen that fills browse rows from the home view model's anime
 * sections and sends clicks either to a detail screen or to a server picker. onViewCreated fixes
 * the order of setup: first the row adapter and listeners, then a request for every section, then
 * an observer on each section's LiveData. Each emission rebuilds one row, found by its header id.
 * The featured row is recreated at the top, while the other rows keep their place and swap their
 * items. Focus changes pass the focused item's image to the background manager.
 */
package com.belvidor.akiyama.ui.tv.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.ui.activities.main.fragments.home.LatestAnimeSections
import com.belvidor.akiyama.ui.tv.adapters.CardPresenter
import com.belvidor.akiyama.ui.tv.adapters.HeroPresenter
import com.belvidor.akiyama.ui.tv.utils.TvBackgroundManager
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TvHomeFragment : BrowseSupportFragment() {

    private val viewModel: com.belvidor.akiyama.ui.activities.main.fragments.home.HomeViewModel by viewModels()
    
    private lateinit var rowsAdapter: ArrayObjectAdapter
    private lateinit var backgroundManager: TvBackgroundManager

    /**
     * Header ids that getRow uses to find rows. The featured row uses 100 so it stays distinct
     * from the other ids.
     */
    private val ID_EPISODES = 0L
    private val ID_HERO = 100L
    private val ID_RECENT = 1L
    private val ID_MOVIES = 3L

    /**
     * Positions in viewModel.latestAnimeData. The featured row reads index 2, which has no header
     * id of its own in the 0–3 range.
     */
    private val INDEX_EPISODES = 0
    private val INDEX_RECENT = 1
    private val INDEX_POPULAR = 2
    private val INDEX_MOVIES = 3

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupUI must run before the observers, because it creates rowsAdapter, which addRow and
        // addStartRow use once data arrives.
        setupUI()
        setupBackground()
        setupEventListeners()
        fetchData()
        setupObservers()
    }

    private fun setupUI() {
        title = "Wapp TV"
        // Header style
        headersState = BrowseSupportFragment.HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true
        
        // Brand color (Fondo de barras) - Usamos el color del tema
        brandColor = androidx.core.content.ContextCompat.getColor(requireContext(), com.belvidor.akiyama.R.color.bg_main)
        searchAffordanceColor = androidx.core.content.ContextCompat.getColor(requireContext(), com.belvidor.akiyama.R.color.accent_neon)

        // We use a ListRowPresenter by default
        rowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        adapter = rowsAdapter
    }

    private fun setupBackground() {
        backgroundManager = TvBackgroundManager(requireActivity())
        onItemViewSelectedListener = OnItemViewSelectedListener { _, item, _, _ ->
            if (item is MainScreenContent) {
                // Update background image for focused item
                val bg = item.coverImageHd ?: item.image
                // The HD cover is preferred, and the plain image is used only when it is null.
                // Non-content items leave the background unchanged.
                backgroundManager.updateBackground(bg)
            }
        }
    }

    private fun fetchData() {
        LatestAnimeSections.values().forEach {
            // Requests every section in enum declaration order. The results are read from the
            // LiveData lists observed in setupObservers.
            viewModel.getAnimeSection(false, it)
        }
    }

    private fun setupObservers() {
        // Observar POPULARES (Destacados)
        if (viewModel.latestAnimeData.size > INDEX_POPULAR) {
             // The size checks skip any index beyond latestAnimeData. The featured observer is
             // attached first, but the rows below it appear in the order their data first emits,
             // because addRow appends.
             viewModel.latestAnimeData[INDEX_POPULAR].observe(viewLifecycleOwner) { items ->
                 addStartRow(ID_HERO, "Tendencias", items, HeroPresenter())
             }
        }

        // Observar ÚLTIMOS EPISODIOS
        if (viewModel.latestAnimeData.size > INDEX_EPISODES) {
             viewModel.latestAnimeData[INDEX_EPISODES].observe(viewLifecycleOwner) { items ->
                 addRow(ID_EPISODES, "Últimos Episodios", items, CardPresenter())
             }
        }

        // Observar RECIENTES
        if (viewModel.latestAnimeData.size > INDEX_RECENT) {
             viewModel.latestAnimeData[INDEX_RECENT].observe(viewLifecycleOwner) { items ->
                 addRow(ID_RECENT, "Recientemente Agregados", items, CardPresenter())
             }
        }

        // Observar PELIS
        if (viewModel.latestAnimeData.size > INDEX_MOVIES) {
             viewModel.latestAnimeData[INDEX_MOVIES].observe(viewLifecycleOwner) { items ->
                 addRow(ID_MOVIES, "Películas", items, CardPresenter())
             }
        }
    }

    private fun addRow(headerId: Long, headerName: String, items: List<MainScreenContent>, presenter: Presenter) {
        // Buscar si la fila ya existe para reutilizarla
        val existingRow = getRow(headerId)
        // An existing row keeps its adapter and its position, so only its contents change. The
        // passed presenter is used only when a new row is created.
        val listRowAdapter = if (existingRow == null) ArrayObjectAdapter(presenter) else existingRow.adapter as ArrayObjectAdapter

        // Limpiamos y añadimos los nuevos items.
        listRowAdapter.clear()
        listRowAdapter.addAll(0, items)

        if (existingRow == null) {
            val header = HeaderItem(headerId, headerName)
            // New rows are appended after whatever rows are already present.
            rowsAdapter.add(ListRow(header, listRowAdapter))
        }
    }

    private fun addStartRow(headerId: Long, headerName: String, items: List<MainScreenContent>, presenter: Presenter) {
        // Reemplaza la fila existente y la inserta al inicio
        val existingRow = getRow(headerId)
        if (existingRow != null) {
            // Removing and re-adding keeps the featured row at index 0 even if other rows were
            // appended before its data arrived. A fresh adapter is built each time, so the given
            // presenter always applies.
            rowsAdapter.remove(existingRow)
        }

        val listRowAdapter = ArrayObjectAdapter(presenter)
        listRowAdapter.addAll(0, items)
        val header = HeaderItem(headerId, headerName)
        rowsAdapter.add(0, ListRow(header, listRowAdapter))
    }

    private fun getRow(headerId: Long): ListRow? {
        for (i in 0 until rowsAdapter.size()) {
            // Every row is cast to ListRow. The loop scans linearly and returns the first row
            // whose header id matches, or null when none does.
            val row = rowsAdapter.get(i) as ListRow
            if (row.headerItem.id == headerId) {
                return row
            }
        }
        return null
    }

    private fun setupEventListeners() {
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            if (item is MainScreenContent) {
                // Si es un episodio, abrimos el selector de servidores directamente
                if (item.type == com.belvidor.akiyama.data.models.content.MainScreenContentType.Episode) {
                    // Episodes skip the detail screen and go straight to server selection.
                    openServerSelector(item)
                } else {
                    // Si es un anime u otra cosa, abrimos el detalle
                    openDetailActivity(item)
                }
            }
        }
    }

    private fun openDetailActivity(item: MainScreenContent) {
        var animeId = item.id.trim().removeSuffix("/")
        // Keeps only the last path segment. For example, " /anime/abc/ " trims to "/anime/abc" and
        // then yields "abc". An id without slashes passes through unchanged.
        if (animeId.contains("/")) animeId = animeId.substringAfterLast("/")
        
        val anime = Anime(id = animeId, title = item.title, image = item.image)
        val intent = android.content.Intent(requireContext(), com.belvidor.akiyama.ui.activities.detail.DetailActivity::class.java).apply {
            putExtra("anime-parcelable", anime)
        }
        startActivity(intent)
    }

    private fun openServerSelector(item: MainScreenContent) {
        val episodeLink = item.id
        
        // The episode number falls back to the literal label when item.episode is null.
        val episode = com.belvidor.akiyama.data.models.content.Episode(
            id = episodeLink,
            title = item.title,
            image = item.image,
            number = item.episode ?: "Episodio"
        )
        
        val bottomSheet = com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionBottomSheet.newInstance(
            episode = episode,
            animeId = "", 
            animeTitle = item.title ?: ""
        )
        // The second callback value is ignored. The player receives the chosen URL plus this
        // item's fields, with an empty anime id, matching the one given to the sheet.
        bottomSheet.setOnServerSelected { url, _ ->
            val intent = android.content.Intent(requireContext(), com.belvidor.akiyama.ui.activities.player.PlayerActivity::class.java).apply {
                putExtra("VIDEO_URL", url)
                putExtra("ANIME_ID", "") 
                putExtra("ANIME_TITLE", item.title)
                putExtra("EPISODE_TITLE", item.episode)
                putExtra("ANIME_IMAGE", item.image)
                putExtra("EPISODE_ID", item.id)
            }
            startActivity(intent)
        }
        
        // Shown on the child fragment manager, so the sheet is tied to this fragment rather than
        // to the activity.
        bottomSheet.show(childFragmentManager, "ServerSelectionBottomSheet")
    }
}
