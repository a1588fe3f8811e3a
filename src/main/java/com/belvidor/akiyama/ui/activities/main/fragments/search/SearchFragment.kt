/*
 * Builds the search screen: a genre grid, two two-column result lists that each have their own
 * pull-to-refresh container and scroll loader, and a text input and buttons that drive
 * SearchViewModel. Every listener and observer object is built with this fragment, so each can
 * reach its binding, viewModel and public methods such as setLoadingState and setupGenres. Tapping
 * a result goes through openDetail, which normalizes the id and starts DetailActivity. Tapping a
 * genre starts GenreActivity with the genre key, label resource and mode. Prefs.language changes
 * which genre labels appear and whether the advanced button is usable.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import app.home.adapters.GenreGridAdapter
import app.home.adapters.MainScreenAdapter
import app.home.adapters.ScreenContentAdapter
import android.content.Intent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.SearchFragmentBinding
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import dagger.hilt.android.AndroidEntryPoint
import app.ui.handlers2.CallbackBridge
import app.ui.handlers2.ViewClickDispatcher
import kotlinx.coroutines.Job

@AndroidEntryPoint
class SearchFragment : SearchBaseFragment<SearchFragmentBinding>(R.layout.search_fragment) {

  val viewModel: SearchViewModel by viewModels()
  var job: Job? = null

  override fun onViewCreated(view: View) {
    with(binding) {
      mangaMode.setOnCheckedChangeListener(SearchFilterChangeListener(this@SearchFragment))

      setupGenres()

      // The same layout manager is passed to the scroll loader, so the loader works against this
      // list's own grid.
      val animeLayoutManager = GridLayoutManager(context, 2)
      animeList.layoutManager = animeLayoutManager
      // The adapter starts empty. Clicks pass isManga false, but the type can still become "Manga"
      // if the content itself is marked Manga.
      val animeAdapter = ScreenContentAdapter(arrayListOf()) { content ->
        openDetail(content, false)
      }
      animeList.adapter = animeAdapter
      animeList.addOnScrollListener(SearchScrollLoader(this@SearchFragment, animeLayoutManager))

      val mangaLayoutManager = GridLayoutManager(context, 2)
      mangaList.layoutManager = mangaLayoutManager
      // Clicks here pass isManga true, so the id is never cut to its last segment and the type is
      // always "Manga".
      val filteredAdapter = MainScreenAdapter { content ->
        openDetail(content, true)
      }
      mangaList.adapter = filteredAdapter
      mangaList.addOnScrollListener(SearchFilteredScrollLoader(this@SearchFragment, mangaLayoutManager))

      searchInput.addTextChangedListener(SearchTextWatcher(this@SearchFragment))

      searchInput.setOnEditorActionListener(SearchEditorActionListener(this@SearchFragment))

      animeRefresh.setColorSchemeResources(R.color.colorPrimary)
      animeRefresh.setOnRefreshListener(CallbackBridge(this@SearchFragment))
      mangaRefresh.setColorSchemeResources(R.color.colorPrimary)
      mangaRefresh.setOnRefreshListener(SearchRefreshListener(this@SearchFragment))

      // Observing with viewLifecycleOwner stops updates once the view is destroyed, even if the
      // fragment lives on.
      viewModel.loadState.observe(viewLifecycleOwner, SearchLoadingObserver(this@SearchFragment))

      viewModel.discoveryResults.observe(viewLifecycleOwner, SearchResultsObserver(this@SearchFragment))

      viewModel.searchResults.observe(viewLifecycleOwner, SearchResultsVisibilityObserver(this@SearchFragment))

      searchButton.setOnClickListener(

        ViewClickDispatcher(this@SearchFragment, 2)

      )

      // Only ENGLISH_V3 keeps the advanced button; any other language disables it and dims it to
      // half opacity.
      if (Prefs.language != AppLanguage.ENGLISH_V3) {
        advancedButton.isEnabled = false
        advancedButton.alpha = 0.5f
      }
    }
  }

  fun openDetail(content: MainScreenContent, isManga: Boolean) {
    // Only one trailing slash is dropped, after trimming whitespace. For example, " /anime/naruto/
    // " becomes "/anime/naruto", and in the non-Portuguese anime case that becomes "naruto".
    val cleanId = content.id.trim().removeSuffix("/")
    // Anime ids keep only their last path segment, except in Portuguese
    val finalId = if (Prefs.language != AppLanguage.PORTUGUESE && !isManga && cleanId.contains("/")) {
      cleanId.substringAfterLast("/")
    } else {
      cleanId
    }
    // The type is null for anything not flagged as manga by either the caller or the content.
    val type =
      if (isManga || content.type == MainScreenContentType.Manga) "Manga"
      else null
    val anime = Anime(
      id = finalId,
      title = content.title,
      image = content.image,
      type = type
    )

    val intent = Intent(requireContext(), DetailActivity::class.java).apply {
      // The receiving activity must read the Anime under this same key.
      putExtra("anime-parcelable", anime)
    }
    startActivity(intent)
  }

  /**
   * Each pair holds the key sent as GENRE_ID and the string resource sent as its label.
   */
  val animeGenres = listOf(
    Pair("Trending", R.string.genre_trending),
    Pair("Action", R.string.genre_action),
    Pair("Adventure", R.string.genre_adventure),
    Pair("Comedy", R.string.genre_comedy),
    Pair("Drama", R.string.genre_drama),
    Pair("Fantasy", R.string.genre_fantasy),
    Pair("Horror", R.string.genre_horror),
    Pair("Mecha", R.string.genre_mecha),
    Pair("Romance", R.string.genre_romance),
    Pair("Sci-Fi", R.string.genre_sci_fi),
    Pair("Sports", R.string.genre_sports),
    Pair("Mystery", R.string.genre_mystery)
  )

  /**
   * This list differs from animeGenres only in the Mecha label resource.
   */
  val mangaGenres = listOf(
    Pair("Trending", R.string.genre_trending),
    Pair("Action", R.string.genre_action),
    Pair("Adventure", R.string.genre_adventure),
    Pair("Comedy", R.string.genre_comedy),
    Pair("Drama", R.string.genre_drama),
    Pair("Fantasy", R.string.genre_fantasy),
    Pair("Horror", R.string.genre_horror),
    Pair("Mecha", R.string.genre_mecha_manga),
    Pair("Romance", R.string.genre_romance),
    Pair("Sci-Fi", R.string.genre_sci_fi),
    Pair("Sports", R.string.genre_sports),
    Pair("Mystery", R.string.genre_mystery)
  )

  fun setupGenres() {
    with(binding) {
      // The list is chosen from viewModel.mangaMode at call time, so the grid only reflects a mode
      // change if this is called again.
      var genreList = if (viewModel.mangaMode) mangaGenres else animeGenres
      // In anime mode under ENGLISH_V3, Comedy keeps its key but uses a different label resource.
      if (!viewModel.mangaMode && Prefs.language == AppLanguage.ENGLISH_V3) {
        genreList = genreList.map { (id, nameRes) ->
          if (id == "Comedy") Pair("Comedy", R.string.genre_comedy2) else Pair(id, nameRes)
        }
      }
      // Showing the grid hides both refresh containers.
      genresList.visibility = View.VISIBLE
      animeRefresh.visibility = View.GONE
      mangaRefresh.visibility = View.GONE
      genresList.adapter = GenreGridAdapter(genreList, viewModel.mangaMode) { genreId, nameRes, isManga ->
        val intent = Intent(requireContext(), GenreActivity::class.java).apply {
          putExtra("GENRE_ID", genreId)
          putExtra("GENRE_LABEL_RES", nameRes)
          putExtra("IS_MANGA", isManga)
        }
        startActivity(intent)
      }
    }
  }

  /**
   * Exactly one refresh container is left visible: true shows mangaRefresh, false shows
   * animeRefresh. The genre grid is not touched here.
   */
  fun setLoadingState(isLoading: Boolean) {
    with(binding) {
      if (isLoading) {
        animeRefresh.visibility = View.GONE
        mangaRefresh.visibility = View.VISIBLE
      } else {
        animeRefresh.visibility = View.VISIBLE
        mangaRefresh.visibility = View.GONE
      }
    }
  }

}
