package com.belvidor.akiyama.ui.activities.main.fragments.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.ui.common.Status
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.models.content.ReadProgress
import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.data.repositories.AnimeRepository
import com.belvidor.akiyama.data.repositories.FavoritesRepository
import com.belvidor.akiyama.data.repositories.LatestAnimeRepository
import com.belvidor.akiyama.ui.activities.manga.EpisodeHolder
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds one list and one load state per HomeSection, and the AniList lists that HomeFragment
 * fetches and posts here.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    val latestAnimeRepository: LatestAnimeRepository,
    val favoritesRepository: FavoritesRepository,
    val animeRepository: AnimeRepository
) : ViewModel() {

    // One loader per HomeSection, by ordinal.
    val sectionLoaders: List<suspend (Boolean) -> List<MainScreenContent>> = listOf(
        { latestAnimeRepository.getPopularAnimes(it) },
        { latestAnimeRepository.getLatestEpisodes(it) },
        { latestAnimeRepository.getLatestAnimes(it) },
        { latestAnimeRepository.getLatestMovies(it) },
        { latestAnimeRepository.getUpcomingAnimes(it) },
        { latestAnimeRepository.getHotMangaEng3(it) },
        { latestAnimeRepository.getLatestMangaEng3(it) },
        { latestAnimeRepository.getTop10MangaEng3(it) },
        { latestAnimeRepository.getRecommendedMangaEng3(it) },
        { latestAnimeRepository.getManhwaMangaEng3(it) }
    )

    val sectionData = HomeSection.values().map { MutableLiveData<List<MainScreenContent>>() }
    val sectionStates = HomeSection.values().map { MutableLiveData<Status>() }
    val sections: List<LiveData<List<MainScreenContent>>> get() = sectionData

    val continueWatching = MutableLiveData<List<WatchProgress>>()

    val _anilistTopRated = MutableLiveData<List<MainScreenContent>>()
    val anilistTopRated: LiveData<List<MainScreenContent>> get() = _anilistTopRated
    val _anilistFavorites = MutableLiveData<List<MainScreenContent>>()
    val anilistFavorites: LiveData<List<MainScreenContent>> get() = _anilistFavorites
    val _anilistUpcoming = MutableLiveData<List<MainScreenContent>>()
    val anilistUpcoming: LiveData<List<MainScreenContent>> get() = _anilistUpcoming

    fun loadSection(section: HomeSection, showLoading: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { getAnimeSection(section, showLoading) }
    }

    /**
     * Looks up the anime's episodes and hands the one with [episodeId] on as playable content, or
     * null when the anime has none such or the lookup fails. The callback runs on the main thread.
     */
    fun loadEpisode(animeId: String, episodeId: String, onResult: (MainScreenContent?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val episode = try {
                animeRepository.getAnimeInfo(Anime(id = animeId)).episodes.firstOrNull { it.id == episodeId }
            } catch (e: Exception) {
                null
            }
            val content = episode?.let {
                MainScreenContent(id = it.id, title = it.title, image = it.image, episode = it.episode,
                    type = MainScreenContentType.Episode)
            }
            withContext(Dispatchers.Main) { onResult(content) }
        }
    }

    /**
     * Looks up the anime with its episodes and hands it on, or null when the lookup fails. The
     * callback runs on the main thread.
     */
    fun loadAnime(animeId: String, onLoaded: (Anime?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val anime = try {
                animeRepository.getAnimeInfo(Anime(id = animeId))
            } catch (e: Exception) {
                null
            }
            withContext(Dispatchers.Main) { onLoaded(anime) }
        }
    }

    /**
     * Fills EpisodeHolder with the manga's chapters, then calls onLoaded on the main thread. Nothing
     * is called when the manga can't be fetched.
     */
    fun loadMangaChapters(progress: ReadProgress, onLoaded: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            fetchMangaChaptersAndOpen(progress) { manga ->
                if (manga != null) {
                    EpisodeHolder.episodes = manga.episodes
                    onLoaded()
                }
            }
        }
    }
}
