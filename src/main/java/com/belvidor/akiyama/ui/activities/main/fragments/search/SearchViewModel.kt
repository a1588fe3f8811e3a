/*
 * Loads anime or manga discovery lists and search results from the repository in coroutines and
 * publishes them through LiveData. Discovery is paged: loadDiscoveryContent resets to the first
 * page or a cached list, loadNextPage appends the following page into that cache, and
 * loadDiscoveryPage swaps in one chosen page. The loading and endReached flags gate paging, and
 * each entry point cancels the jobs it would race with. mangaMode picks the repository calls and
 * caches whenever a method reads it.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.ui.common.Status as LoadState
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.repositories.LatestAnimeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val repository: LatestAnimeRepository
) : ViewModel() {

    /**
     * Search and discovery results are kept apart, but both report progress through the one
     * loadState.
     */
    val searchResults =
        MutableLiveData<List<MainScreenContent>>()
    val discoveryResults =
        MutableLiveData<List<MainScreenContent>>()
    val loadState = MutableLiveData<LoadState>()

    /**
     * Cached discovery list per query key, holding every page appended so far; null is a valid
     * key.
     */
    private val animeCache = LinkedHashMap<String?, List<MainScreenContent>>()
    private val mangaCache = LinkedHashMap<String?, List<MainScreenContent>>()
    /**
     * Highest page appended for each key, so a cache hit resumes paging from there.
     */
    private val animePages = HashMap<String?, Int>()
    private val mangaPages = HashMap<String?, Int>()
    var mangaMode = false

    var query: String? = null
    var page = 1
    var loading = false
    /**
     * Set once a page comes back empty; loadNextPage then does nothing until a reload clears it.
     */
    var endReached = false
    private var searchJob: Job? = null
    var loadJob: Job? = null
    private var nextPageJob: Job? = null

    init {
        // mangaMode is still false here, so the first load caches under the null anime key.
        loadDiscoveryContent(null)
    }

    /**
     * Resets paging to page 1 for the given query, or to the last loaded page on a cache hit, using
     * whichever mode mangaMode selects at call time.
     */
    fun loadDiscoveryContent(query: String?, forceRefresh: Boolean = false) {
        this.query = query
        page = 1
        loading = false
        endReached = false
        val cache = if (mangaMode) mangaCache else animeCache
        val pages = if (mangaMode) mangaPages else animePages
        // Manga results share the cache layout but use a prefixed key
        val key = if (mangaMode) "manga_$query" else query

        // Cancelling both jobs stops an older request from writing its list over the one for this
        // query.
        loadJob?.cancel()
        nextPageJob?.cancel()
        if (!forceRefresh && cache.containsKey(key)) {
            // Example: after pages 1 to 3 were appended for a query, page becomes 3 and the next
            // loadNextPage asks for page 4.
            page = pages[key] ?: 1
            discoveryResults.value = cache[key]
            loadState.value = LoadState.Loaded
            return
        }

        loadJob = viewModelScope.launch {
            loadState.value = LoadState.Loading
            try {
                val results = if (mangaMode) {
                    repository.getMangaDiscoveryContent(query, page)
                } else {
                    repository.getDiscoveryContent(query, page)
                }
                cache[key] = results
                // A fresh load holds only the first page.
                pages[key] = 1
                discoveryResults.value = results
                loadState.value = LoadState.Loaded
                if (results.isEmpty()) endReached = true
            } catch (e: Exception) {
                // A superseded job just exits, leaving loadState to the job that replaced it.
                if (e is kotlinx.coroutines.CancellationException) return@launch
                loadState.value = LoadState.Error
            }
        }
    }

    fun loadDiscoveryPage(page: Int) {
        // Ignored while loading is set, which includes a running loadNextPage.
        if (loading) return
        loading = true
        this.page = page
        endReached = false
        // The result replaces the shown list and is not cached, so a later cache hit shows the
        // stored list instead.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            loadState.value = LoadState.Loading
            try {
                val results = if (mangaMode) {
                    repository.getMangaDiscoveryContent(query, this@SearchViewModel.page)
                } else {
                    repository.getDiscoveryContent(query, this@SearchViewModel.page)
                }
                discoveryResults.value = results
                loadState.value = LoadState.Loaded
                if (results.isEmpty()) endReached = true
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) return@launch
                loadState.value = LoadState.Error
            } finally {
                loading = false
            }
        }
    }

    fun loadNextPage() {
        if (loading || endReached) return
        loading = true
        // Incremented before the request: from page 2 this fetches page 3.
        page++
        nextPageJob = viewModelScope.launch {
            try {
                val results = if (mangaMode) {
                    repository.getMangaDiscoveryContent(query, page)
                } else {
                    repository.getDiscoveryContent(query, page)
                }
                if (results.isEmpty()) {
                    endReached = true
                    return@launch
                }
                val cache = if (mangaMode) mangaCache else animeCache
                val pages = if (mangaMode) mangaPages else animePages
                val key = if (mangaMode) "manga_$query" else query
                // The new page is appended to a copy of the shown list, and that combined list
                // becomes the cached entry.
                val current = discoveryResults.value?.toMutableList() ?: mutableListOf()
                current.addAll(results)
                cache[key] = current
                pages[key] = page
                discoveryResults.value = current
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) return@launch
                // Step back so the same page is requested again next time
                page--
            } finally {
                loading = false
            }
        }
    }

    fun searchAnime(query: String) {
        // One job covers both anime and manga searches, so either cancels a pending search of the
        // other kind; discovery loads are not cancelled.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            loadState.value = LoadState.Loading
            try {
                val results = repository.searchAnime(query)
                searchResults.value = results
                loadState.value = LoadState.Loaded
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) return@launch
                loadState.value = LoadState.Error
            }
        }
    }

    fun searchManga(query: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            loadState.value = LoadState.Loading
            try {
                val results = repository.searchManga(query)
                searchResults.value = results
                loadState.value = LoadState.Loaded
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) return@launch
                loadState.value = LoadState.Error
            }
        }
    }
}
