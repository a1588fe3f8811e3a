/*
 * Screen that shows one genre's anime or manga in a two-column grid and opens the detail screen
 * for a chosen item. onCreate binds the views and reads the genre id, label resource and manga
 * flag from the intent. It then connects the adapter, scroll loader and pull-to-refresh to
 * SearchViewModel, whose loadState and discoveryResults LiveData drive the UI through observers.
 * The first load starts only on fresh creation, so a recreated activity reuses the ViewModel's
 * results.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import app.home.adapters.MainScreenAdapter
import app.home.adapters.ScreenContentAdapter
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import dagger.hilt.android.AndroidEntryPoint
import app.binding.GenreActivityBinding
import refresh.RefreshListener
import androidx.viewbinding.ViewBindings

@AndroidEntryPoint
class GenreActivity : GenreBaseActivity() {

    companion object { const val DEFAULT_VALUE = 0 }

    lateinit var binding: GenreActivityBinding
    /**
     * This ViewModel is scoped to the activity and survives configuration changes, which is why
     * onCreate clears and loads only when savedInstanceState is null.
     */
    val viewModel: SearchViewModel by viewModels()

    var genreId: String? = null
    var isManga: Boolean = false

    /**
     * Builds an Anime card from a grid item and starts DetailActivity with it in the
     * "anime-parcelable" extra. For example, " 12/naruto/ " trims to "12/naruto/" and then drops
     * the trailing slash to "12/naruto". For anime outside Portuguese it becomes "naruto", while
     * Portuguese or manga keeps "12/naruto".
     */
    fun openDetail(anime: MainScreenContent, isMangaDetail: Boolean) {
        val cleanId = anime.id.trim().removeSuffix("/")
        val normalizedId = if (Prefs.language != AppLanguage.PORTUGUESE && !isMangaDetail && cleanId.contains("/")) cleanId.substringAfter("/") else cleanId
        val cardAnime = Anime(
            id = normalizedId,
            title = anime.title,
            image = anime.image,
            type = if (isMangaDetail) "Manga" else if (anime.type == MainScreenContentType.Manga) "Manga" else null
        )
        val intent = Intent(this, DetailActivity::class.java)
        intent.putExtra("anime-parcelable", cardAnime)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_genre, null, false)
        // Bind the layout's views by hand; a missing view aborts with its resource name
        var missingId = R.id.btnBack
        binding = run findViews@{
            val backButton = ViewBindings.findChildViewById(view, R.id.btnBack) as ImageView? ?: return@findViews null
            missingId = R.id.genreHeaderContainer
            // This only checks that the header container exists; it is not stored in the binding.
            ViewBindings.findChildViewById(view, R.id.genreHeaderContainer) as LinearLayout? ?: return@findViews null
            missingId = R.id.ivGenreBackground
            val image = ViewBindings.findChildViewById(view, R.id.ivGenreBackground) as ImageView? ?: return@findViews null
            missingId = R.id.loadingLayout
            val header = ViewBindings.findChildViewById(view, R.id.loadingLayout) as RelativeLayout? ?: return@findViews null
            missingId = R.id.rvGenreResults
            val recyclerView = ViewBindings.findChildViewById(view, R.id.rvGenreResults) as RecyclerView? ?: return@findViews null
            missingId = R.id.swipeRefresh
            val swipeRefresh = ViewBindings.findChildViewById(view, R.id.swipeRefresh) as SwipeRefreshLayout? ?: return@findViews null
            missingId = R.id.tvGenreTitle
            val titleText = ViewBindings.findChildViewById(view, R.id.tvGenreTitle) as TextView? ?: return@findViews null
            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            GenreActivityBinding(view as ConstraintLayout, backButton, image, header, recyclerView, swipeRefresh, titleText)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        setContentView(view)

        genreId = intent.getStringExtra("GENRE_ID")
        val genreLabelRes = intent.getIntExtra("GENRE_LABEL_RES", 0)
        isManga = intent.getBooleanExtra("IS_MANGA", false)
        
        // The mode is set before this method starts any load.
        viewModel.mangaMode = isManga
        // Cancels any running load and empties the list, so a new screen starts blank.
        if (savedInstanceState == null) {
            viewModel.loadJob?.cancel()
            
            // Clear previous results
            viewModel.discoveryResults.value = emptyList()
        }

        // With no label resource (0), the title falls back to genreId and then to "Trending".
        val title = if (genreLabelRes != 0) getString(genreLabelRes) else genreId ?: "Trending"
        val suffix = if (isManga) getString(R.string.manga) else getString(R.string.anime)
        binding.titleText.text = "$title $suffix"
        
        binding.backButton.setOnClickListener { finish() }

        val layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.layoutManager = layoutManager
        
        // Manga uses MainScreenAdapter, and anime uses ScreenContentAdapter starting from an empty
        // list.
        if (isManga) {
            binding.recyclerView.adapter = MainScreenAdapter(GenreContentSelectFunction(this))
        } else {
            binding.recyclerView.adapter = ScreenContentAdapter(ArrayList<MainScreenContent>(), GenreContentDeselectFunction(this))
        }
        
        binding.recyclerView.addOnScrollListener(GenreScrollLoader(layoutManager, this))
        binding.swipeRefresh.setColorSchemeResources(R.color.png)
        binding.swipeRefresh.setOnRefreshListener(RefreshListener(this))

        // The observers are attached before the first load, so that load's state and results reach
        // the UI.
        viewModel.loadState.observe(this, GenreLoadingObserver(this))

        viewModel.discoveryResults.observe(this, GenreResultsObserver(this))

        if (savedInstanceState == null) {
            viewModel.loadDiscoveryContent(genreId, forceRefresh = false)
        }
    }
}
