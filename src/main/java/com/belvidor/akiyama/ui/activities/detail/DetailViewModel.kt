/*
 * Backs the anime and manga detail screen: loadAnime gathers tracker ids from the id, the
 * favourites and a slug lookup, loads info and episodes in one background job, then publishes the
 * result and its follow-ups (history visit, filler numbers, watched list, adult flag, seasons)
 * through LiveData. A MediatorLiveData recomputes the favourite flag whenever the anime or the
 * favourites list changes, matching by cleaned id, tracker ids or normalized titles and filling in
 * missing tracker ids as it goes. The mutable anilistId and malId fields are shared by loading,
 * favourite matching and watched lookups, so watched lists merge every id known at that moment.
 * Separate suspend methods fetch servers and video responses, turning failures into empty lists or
 * null.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.Html
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.ui.common.Status
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.repositories.AnimeRepository
import com.belvidor.akiyama.data.repositories.EpisodesRepository
import com.belvidor.akiyama.data.repositories.FavoritesRepository
import com.belvidor.akiyama.data.repositories.FillerRepository
import com.belvidor.akiyama.data.repositories.HistoryRepository
import com.belvidor.akiyama.data.repositories.LatestAnimeRepository
import com.belvidor.akiyama.data.repositories.WatchedRepository
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.getIdsFromSlug
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import javax.inject.Inject

/**
 * Hilt-injected view model for one detail screen; its LiveData fields are written from both the
 * main thread and IO coroutines, the latter through postValue.
 */
@HiltViewModel
class DetailViewModel @Inject constructor(
    val animeRepository: AnimeRepository,
    val favoritesRepository: FavoritesRepository,
    val latestAnimeRepository: LatestAnimeRepository,
    val watchedRepository: WatchedRepository,
    private val downloadsDao: com.belvidor.akiyama.data.persistence.dao.DownloadsDao,
    private val episodesRepository: EpisodesRepository,
    val fillerRepository: FillerRepository,
    val networkDataSource: NetworkDataSource,
    private val historyRepository: HistoryRepository,
    @ApplicationContext val context: Context,
    private val okHttpClient: OkHttpClient
) : ViewModel() {
    
    /**
     * Starts as Loading so the screen shows progress before loadAnime has posted anything.
     */
    val loadingState = MutableLiveData<Status>(Status.Loading)
    val animeLiveData = MutableLiveData<Anime>()

    
    val favoritesLive = favoritesRepository.favoritesList
    val favoriteStatus = MediatorLiveData<Boolean>()
    /**
     * Same object as favoriteStatus, so sources added through this name feed the flag the screen
     * observes.
     */
    val favoriteMediator = favoriteStatus
    
    private val busyFlag = MutableLiveData<Boolean>(false)
    val busyFlagLive = busyFlag
    
    private val watchedEpisodes = MutableLiveData<List<String>>()
    val watchedEpisodesLive = watchedEpisodes
    
    val episodeNumbers = MutableLiveData<List<Int>>()
    val episodeNumbersLive = episodeNumbers
    
    private val subSelected = MutableLiveData<Boolean>(false)
    val subSelectedLive = subSelected
    
    private val dubSelected = MutableLiveData<Boolean>(false)
    val dubSelectedLive = dubSelected
    
    private val rawSelected = MutableLiveData<Boolean>(false)
    val rawSelectedLive = rawSelected

    /**
     * Download mode as the screen's download toolbar reads it: set and cleared with setRawSelected.
     */
    val adCallbackLive = rawSelected
    
    private val downloadStatusLive = MutableLiveData<Any>()
    
    val selectedEpisode = MutableLiveData<Int>()
    val selectedEpisodeLive = selectedEpisode

    /**
     * Episodes of the current anime as last loaded; the screen redraws the visible page from them.
     */
    val episodesUpdateLive = MutableLiveData<List<Episode>>()
    
    private val seasonInfos = MutableLiveData<List<AnimeMasterFetcher.AnimeSeasonInfo>>()
    val seasonInfosLive = seasonInfos

    /**
     * True when the anime is adult content; the screen then covers it while the NSFW filter is on.
     */
    val nsfwFilterLive = MutableLiveData<Boolean>(false)

    /**
     * Numbers of the filler episodes of the current anime.
     */
    val fillerEpisodes = MutableLiveData<List<Int>>()

    val alternativeTitlesExpanded = MutableLiveData<Boolean>(false)

    /**
     * While true, marking an episode watched shows no toast.
     */
    val suppressWatchedToast = MutableLiveData<Boolean>()
    
    /**
     * The running loadAnime job; a new load cancels it so an older, slower load cannot publish
     * over a newer one.
     */
    private var currentJob: kotlinx.coroutines.Job? = null
    
    // Store identifiers from the anime being detailed
    var anilistId: String? = null
    /**
     * Like anilistId, this is cleared on every loadAnime and then filled from the id, a matching
     * favourite or the slug lookup; updateFavoriteState may also fill it from a matched favourite.
     */
    var malId: String? = null
    /**
     * Reset to null by loadAnime; when non-null, this and secondaryTitle serve as extra titles in
     * the favourite title match.
     */
    private var fallbackTitle: String? = null
    private var secondaryTitle: String? = null
    
    /**
     * Either source changing recomputes the flag, so it stays right whether the favourites or the
     * anime arrive first.
     */
    init {
        // Initialize favoriteMediator manually
        favoriteMediator.addSource(favoritesLive) { favorites ->
            val anime = animeLiveData.value
            // Passes the emitted list straight through; the anime may still be null here, which
            // yields false.
            updateFavoriteState(anime, favorites!!)
        }
        favoriteMediator.addSource(animeLiveData) { anime ->
            val favorites = favoritesRepository.favoritesList.value ?: emptyList()
            updateFavoriteState(anime, favorites)
        }
    }

    /**
     * Sets favoriteStatus to whether any favourite matches the anime, trying id and tracker
     * matches first and title matches second; any stops at the first match, and the match also
     * copies that favourite's tracker ids into the empty fields.
     */
    private fun updateFavoriteState(anime: Anime?, favorites: List<FavoritesEntity>) {
        if (anime == null) {
            favoriteStatus.value = false
            return
        }
        
        // A null id becomes an empty string before cleaning.
        val rawId = anime.id ?: ""
        val cleanId = getCleanId(rawId)
        val isManga = anime.type?.lowercase()?.contains("manga") == true
        // Manga favourites are stored under the cleaned id plus "_manga", so both forms are
        // compared below.
        val idWithSuffix = if (isManga && !cleanId.endsWith("_manga")) "${cleanId}_manga" else cleanId
        
        // Lowercases a title and keeps only letters and digits
        val normalizeTitle = { title: String? ->
            (title ?: "").lowercase().replace(Regex("[^a-z0-9]"), "")
        }
        
        // Example: "Naruto: Shippuden!" normalizes to "narutoshippuden".
        val normalizedDetailTitle = normalizeTitle(anime.title)
        val normalizedDetailFallback = fallbackTitle?.let { normalizeTitle(it) } ?: ""
        val normalizedDetailSecondary = secondaryTitle?.let { normalizeTitle(it) } ?: ""
        
        val isFav = favorites.any { fav ->
            val favCleanId = getCleanId(fav.id)
            // Every match below requires the favourite's manga flag to equal this item's, so an
            // anime and its manga never match each other.
            val sameType = fav.isManga == isManga
            
            // 1. Strict matching using getCleanId
            val strictMatch = (sameType && (favCleanId == idWithSuffix || favCleanId == cleanId)) || 
                             (sameType && (fav.anilistId != null && anilistId != null && fav.anilistId == anilistId)) ||
                             (sameType && (fav.malId != null && malId != null && fav.malId == malId)) ||
                             (sameType && malId != null && favCleanId == malId) ||
                             (sameType && anilistId != null && favCleanId == anilistId)
            
            // Tracker ids already known are kept; only null fields take the favourite's non-empty
            // ids.
            if (strictMatch) {
                 val needsAnilist = anilistId == null && fav.anilistId != null && fav.anilistId.isNotEmpty()
                 if (needsAnilist) {
                     anilistId = fav.anilistId
                 }
                 val needsMal = malId == null && fav.malId != null && fav.malId.isNotEmpty()
                 if (needsMal) {
                     malId = fav.malId
                 }
                 // A matched favourite with no tracker ids at all gets a separate coroutine that
                 // is handed the favourite.
                 if (fav.anilistId == null && fav.malId == null) {
                     viewModelScope.launch {
                         checkFavoriteTracker(fav)
                     }
                 }
                 return@any true
            }
            
            // 2. Fallback matching using normalized titles
            val normalizedFavTitle = normalizeTitle(fav.title)
            
            // Containment works both ways, so "naruto" matches "narutoshippuden"; empty normalized
            // titles are skipped because an empty string is contained in every string and would
            // match everything.
            val titleMatch = if (sameType && normalizedFavTitle.isNotEmpty()) {
                (normalizedDetailTitle.isNotEmpty() && (normalizedFavTitle == normalizedDetailTitle || normalizedFavTitle.contains(normalizedDetailTitle) || normalizedDetailTitle.contains(normalizedFavTitle))) ||
                (normalizedDetailFallback.isNotEmpty() && (normalizedFavTitle == normalizedDetailFallback || normalizedFavTitle.contains(normalizedDetailFallback) || normalizedDetailFallback.contains(normalizedFavTitle))) ||
                (normalizedDetailSecondary.isNotEmpty() && (normalizedFavTitle == normalizedDetailSecondary || normalizedFavTitle.contains(normalizedDetailSecondary) || normalizedDetailSecondary.contains(normalizedFavTitle)))
            } else false
                           
            // Same tracker-id filling as the strict branch, but favourites with no ids go to
            // fetchTrackerIds instead.
            if (titleMatch) {
                if (anilistId == null && fav.anilistId != null && fav.anilistId.isNotEmpty()) {
                    anilistId = fav.anilistId
                }
                if (malId == null && fav.malId != null && fav.malId.isNotEmpty()) {
                    malId = fav.malId
                }
                     
                if (fav.anilistId == null && fav.malId == null) {
                    viewModelScope.launch {
                        fetchTrackerIds(fav)
                    }
                }
                return@any true
            }
            
            false
        }
        favoriteStatus.value = isFav
    }

    
    /**
     * The favourite flag is read when the IO coroutine runs, so it reflects the mediator's last
     * computed value.
     */
    fun updateStatus(initialStatus: String, anime: Anime) {
        viewModelScope.launch(Dispatchers.IO) {
            // An entry already in favourites only changes status; any other is added with it.
            if (favoriteStatus.value == true) favoritesRepository.updateStatus(anime.id ?: "", initialStatus)
            else addToFavorites(anime, initialStatus)
        }
    }
    
    /**
     * Clears and refills tracker ids synchronously, then runs the load in a fresh IO job;
     * forceRefresh is passed on to the slug lookup and the episode fetch.
     */
    fun loadAnime(anime: Anime, forceRefresh: Boolean) {
        // Reset identifiers
        anilistId = null
        malId = null
        fallbackTitle = null
        secondaryTitle = null
        
        // Extract tracker IDs from the anime ID if applicable
        val rawAnimeId = anime.id ?: ""
        // Keeps only digits: "anilist-21" gives "21", "abc" gives "" and skips the extraction.
        val cleanId = rawAnimeId.replace(Regex("[^0-9]"), "")
        
        val prefs = com.belvidor.akiyama.data.utils.Prefs
        // Ids are taken from the anime id only when the app language is Spanish.
        val isSpanish = prefs.language == com.belvidor.akiyama.data.utils.AppLanguage.SPANISH
        
        if (cleanId.isNotEmpty() && isSpanish) {
            val isAllDigits = rawAnimeId.all { it.isDigit() }
            // Only an all-digit id or one naming a tracker counts; the MAL branch wins when the id
            // says "myanimelist" or a favourite with that clean id is flagged isMal, otherwise the
            // digits become the AniList id.
            if (isAllDigits || rawAnimeId.contains("anilist", ignoreCase = true) || rawAnimeId.contains("myanimelist", ignoreCase = true)) {
                if (rawAnimeId.contains("myanimelist", ignoreCase = true) || isMyAnimeListFavorite(rawAnimeId)) {
                    malId = cleanId
                } else {
                    anilistId = cleanId
                }
            }
        }
        
        // Also grab them from the first matching favorite if we have it
        val favorites = favoritesRepository.favoritesList.value ?: emptyList()
        val cleanDetailId = getCleanId(rawAnimeId)
        // First favourite whose clean id equals the detail id, equals it with "_manga", or whose
        // normalized title equals the anime's non-empty normalized title.
        val matchingFav = favorites.find { fav ->
            val ftId = getCleanId(fav.id)
            ftId == cleanDetailId || 
            ftId == "${cleanDetailId}_manga" ||
            (favoritesRepository.normalizeTitle(anime.title).isNotEmpty() && favoritesRepository.normalizeTitle(fav.title) == favoritesRepository.normalizeTitle(anime.title))
        }
        // Ids from the anime id take priority; the favourite only fills fields still null.
        if (matchingFav != null) {
            if (anilistId == null && !matchingFav.anilistId.isNullOrEmpty()) {
                anilistId = matchingFav.anilistId
            }
            if (malId == null && !matchingFav.malId.isNullOrEmpty()) {
                malId = matchingFav.malId
            }
        }
        
        // Cancelled before the new job starts; the ensureActive below then stops a cancelled job
        // from writing tracker ids.
        currentJob?.cancel()
        val loadStartTime = System.currentTimeMillis()
        currentJob = viewModelScope.launch(Dispatchers.IO) {
            loadingState.postValue(Status.Loading)
            // Child of this job, handed the view model; it is cancelled once the result is posted.
            val watchdog = launch { LoadingWatchdog(this@DetailViewModel).run() }
            val isManga = anime.type?.lowercase()?.contains("manga") == true
            // Manga and anime take different info loaders; a null result falls back to the anime
            // passed in.
            val info = (if (isManga) MangaInfoCoroutine(anime) else InfoDeferredCoroutine(anime)) ?: anime
            // Tracker ids that neither the id nor a favourite gave are looked up by the slug.
            if (anilistId == null) AnimeMasterFetcher.getIdsFromSlug(rawAnimeId, isManga, prefs.language.code, forceRefresh).let { (aniId, mal) ->
                withContext(Dispatchers.Main) {
                    // Runs on Main so the id fields are written on the same thread as
                    // updateFavoriteState, and a cancelled job throws here instead of writing.
                    ensureActive()
                    anilistId = anilistId ?: aniId
                    malId = malId ?: mal
                }
            }
            // Chapters have no episode details to fetch; episodes get theirs merged by number.
            val fetched = if (isManga) emptyList() else NetflixEpisodesCoroutine(info.id ?: rawAnimeId, info, prefs.language.code, this@DetailViewModel, forceRefresh)
            // Two lookups for merging: one keyed by the episode label with non-digits removed ("Ep
            // 5" gives "5"), one keyed by the label as is.
            val normalize = EpisodeNormalizer(fetched.associateBy { it.episode.replace(Regex("[^0-9]"), "") }, fetched.associateBy { it.episode })
            // Each listed episode goes through the normalizer; when the info lists none, the
            // fetched episodes are used directly.
            val episodes = info.episodes.map(normalize).ifEmpty { fetched }
            val result = FinalAnimeResultCoroutine(info, info, episodes, isManga, info, info.id ?: rawAnimeId, info.title.ifEmpty { anime.title }, this@DetailViewModel, anime)
            // Set with value on Main rather than posted, so favourite matching runs now and
            // loadWatchedEpisodes below already sees the new anime's type.
            withContext(Dispatchers.Main) { animeLiveData.value = result }
            episodesUpdateLive.postValue(result.episodes)
            historyRepository.recordVisit(result.id ?: rawAnimeId, result.title, result.image, null)
            // The watchdog stops only after the result is published.
            watchdog.cancel()
            loadingState.postValue(Status.Loaded)
            fillerEpisodes.postValue(fillerRepository.getFillerEpisodes(result.title))
            // Uses the tracker ids gathered above, so watched entries saved under any of them are
            // merged.
            loadWatchedEpisodes(result.id ?: rawAnimeId)
            nsfwFilterLive.postValue(AdultCheckCoroutine() == true)
            // Keeps only AnimeSeasonInfo elements; a null load posts null.
            seasonInfos.postValue(SeasonsDeferredJob(this@DetailViewModel).load()?.filterIsInstance<AnimeMasterFetcher.AnimeSeasonInfo>())
        }
    }
    
    /**
     * Converts HTML to plain text and collapses any run of three or more newlines to two:
     * "a\n\n\n\nb" becomes "a\n\nb".
     */
    private fun cleanHtml(html: String): String {
        var clean = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString()
        clean = clean.replace(Regex("\n{3,}"), "\n\n").trim()
        return clean
    }
    
    /**
     * Looks up watched entries under the cleaned id and under each known tracker id, all with
     * "_manga" appended for manga, and posts their union without duplicates; the repository calls
     * are synchronous and each shown caller is already on IO.
     */
    fun loadWatchedEpisodes(animeId: String) {
        val cleanId = getCleanId(animeId)
        // The suffix follows the anime currently in animeLiveData, not the id passed in.
        val isMangaAnime = animeLiveData.value?.type?.lowercase()?.contains("manga") == true
        val mangaSuffix = if (isMangaAnime) "_manga" else ""
        
        val idWithSuffix = "$cleanId$mangaSuffix"
        
        // Check watched episodes with id, anilistId, malId (Direct DB Checks)
        val watchedWithId = watchedRepository.getWatchedEpisodes(idWithSuffix)
        val watchedWithAnilist = anilistId?.let { watchedRepository.getWatchedEpisodes("$it$mangaSuffix") } ?: emptyList()
        val watchedWithMal = malId?.let { watchedRepository.getWatchedEpisodes("$it$mangaSuffix") } ?: emptyList()
        
        val combined = (watchedWithId + watchedWithAnilist + watchedWithMal).distinct()
        watchedEpisodes.postValue(combined)
    }
    
    fun checkNetworkAndPrefetch() {
        try {
            val currentTime = java.util.Date()
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            
            if (connectivityManager != null) {
                val activeNetwork = connectivityManager.activeNetwork
                val caps = connectivityManager.getNetworkCapabilities(activeNetwork)
                
                if (caps != null) {
                    val hasWifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    val hasEthernet = caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    val hasCellular = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    val isVpn = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                }
            }
            viewModelScope.launch(Dispatchers.IO) {
            
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Any exception becomes an empty list, so callers see failure and "no servers" alike.
     */
    suspend fun getServers(episodeId: String): List<Server> = try {
        episodesRepository.getEpisodeServers(episodeId)
    } catch (e: Exception) {
        emptyList()
    }
    
    suspend fun getServersEn(episodeId: String): List<Server> {
        return try {
            // Clears the shared hidden subtitle list before each server lookup so entries from an
            // earlier episode do not carry over.
            com.belvidor.akiyama.data.utils.SubtitleHelper.hiddenEnglishSubs = emptyList()
            val prefs = com.belvidor.akiyama.data.utils.Prefs
            if (prefs.isEnglish()) {
                return com.belvidor.akiyama.data.utils.English1Scraper.getServers(episodeId)
            } else {
                val mappedEpisodeId = getCleanId(episodeId)
                // The English preference picks the endpoint; both receive the cleaned episode id.
                val response = if (prefs.isEnglishV2()) networkDataSource.getServersEn2(mappedEpisodeId) else networkDataSource.getServersEn(mappedEpisodeId)
                // A response counts only when HTTP succeeds and the body's own success flag is
                // true; otherwise, or on any exception, the result is empty.
                if (response.isSuccessful && response.body()?.success == true) {
                    val filteredList = response.body()!!.data
                    val allowed = if (prefs.isEnglish()) {
                        filteredList.any { server ->
                            val t = server.title.trim().lowercase()
                            !(t.contains("dub") || t.contains("raw") || server.serverCode.contains("caption_1", ignoreCase = true) || t.startsWith("sub -") || t == "sub")
                        }
                    } else {
                        true
                    }
                    com.belvidor.akiyama.data.utils.SubtitleHelper.formatAndSortEnglishServers(filteredList, allowed)
                } else {
                    emptyList()
                }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
    
    suspend fun getWatchHiServers(episodeId: String): List<Server> {
        return try {
            val mappedEpisodeId = getCleanId(episodeId)
            // "show?ep=12" gives "12"; an id without "ep=" asks for episode 1.
            val epNumStr = if (episodeId.contains("ep=")) episodeId.substringAfter("ep=") else "1"
            val response = networkDataSource.getWatchHi(mappedEpisodeId, epNumStr)
            
            if (response.isSuccessful) {
                val hindiResponse = response.body()
                hindiResponse?.servers?.map { hs ->
                    val titleStr = if (hs.tip.isNullOrEmpty()) hs.language ?: "PLAY" else "${hs.language ?: "PLAY"} (${hs.tip})"
                    com.belvidor.akiyama.data.models.content.Server(
                        hs.name,
                        titleStr.uppercase(),
                        url = hs.url
                    )
                } ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
    
    suspend fun getVideoEn(server: Server, episodeId: String): com.belvidor.akiyama.data.models.video.VideoResponse? {
        // The try below returns in every case, so with this preference set the scraper path after
        // it never runs.
        if (com.belvidor.akiyama.data.utils.Prefs.isEnglishV2()) {
            return try {
                val response = networkDataSource.getVideoEn2(server.serverCode)
                if (response.isSuccessful && response.body()?.success == true) {
                    val videoResponse = response.body()?.data
                    if (videoResponse != null) {
                        val context = context
                        // A null decrypt result keeps the original response unchanged.
                        val decryptedUrl = com.belvidor.akiyama.data.utils.FlixcloudDecryptor.decrypt(context, videoResponse.url)
                        val updatedVideoResponse = if (decryptedUrl != null) {
                            // Read after decrypt, which fills this shared list; non-empty
                            // decrypted subtitles replace the response's own.
                            val decryptorSubs = com.belvidor.akiyama.data.utils.FlixcloudDecryptor.activeSubtitles
                            videoResponse.copy(
                                url = decryptedUrl,
                                subtitles = if (!decryptorSubs.isNullOrEmpty()) decryptorSubs else videoResponse.subtitles
                            )
                        } else {
                            videoResponse
                        }
                        com.belvidor.akiyama.data.utils.SubtitleHelper.getEnglishVideoResponseWithSubs(
                            context,
                            networkDataSource,
                            server,
                            episodeId,
                            updatedVideoResponse
                        )
                    } else null
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }
        println("[EN1_DEBUG] DetailViewModel.getVideoEn: Start resolving server='${server.title}' code='${server.serverCode}' for epId='$episodeId'")
        return try {
            // Any exception from the scraper or subtitle step is printed and yields null.
            val videoResponse = com.belvidor.akiyama.data.utils.English1Scraper.getVideoUrl(server.serverCode)
            com.belvidor.akiyama.data.utils.SubtitleHelper.getEnglishVideoResponseWithSubs(
                context,
                networkDataSource,
                server,
                episodeId,
                videoResponse
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    
    /**
     * Sends the same request as getWatchHiServers but returns the raw body; non-success or any
     * exception gives null.
     */
    suspend fun getWatchHiResponse(episodeId: String): com.belvidor.akiyama.data.models.content.HindiWatchResponse? {
        return try {
            val mappedEpisodeId = getCleanId(episodeId)
            val epNumStr = if (episodeId.contains("ep=")) episodeId.substringAfter("ep=") else "1"
            val response = networkDataSource.getWatchHi(mappedEpisodeId, epNumStr)
            if (response.isSuccessful) {
                response.body()
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * Reloads with forceRefresh only when an anime with an id is already loaded; does nothing
     * otherwise.
     */
    fun refreshAnime() {
        val anime = animeLiveData.value
        if (anime != null && anime.id != null) {
            viewModelScope.launch(Dispatchers.IO) {
                loadAnime(anime, true)
            }
        }
    }
    
    fun toggleAlternativeTitlesExpanded() {
        // A null value counts as collapsed, so the first toggle expands.
        alternativeTitlesExpanded.value = alternativeTitlesExpanded.value != true
    }

    /**
     * Loads the current anime again, episodes included.
     */
    fun loadAnimeEpisodes(url: String, maxEpisodes: Int, calledFromAdapter: Boolean, retry: Int) {
        // Does nothing until an anime has been loaded.
        val anime = animeLiveData.value ?: return
        loadAnime(anime, true)
    }

    /**
     * Opens the first episode after the highest watched number, or the first episode when none is
     * watched.
     */
    fun playNextEpisode(activity: DetailActivity) {
        val episodes = animeLiveData.value?.episodes.orEmpty()
        // Watched labels are reduced to digits and the highest wins: ["3", "Ep 5"] gives 5; none
        // gives 0.
        val lastWatched = watchedEpisodes.value.orEmpty().mapNotNull { it.replace("[^0-9]".toRegex(), "").toIntOrNull() }.maxOrNull() ?: 0
        // Episodes whose label has no digits count as -1 and are never chosen here; with no later
        // episode the first episode is opened, and with no episodes nothing happens.
        val next = episodes.firstOrNull { episode ->
            (episode.episode.replace("[^0-9]".toRegex(), "").toIntOrNull() ?: -1) > lastWatched
        } ?: episodes.firstOrNull() ?: return
        activity.openEpisode(next)
    }

    /**
     * These three setters keep sub, dub and raw mutually exclusive when one is turned on; turning
     * one off leaves the others as they are, so all three can be false. They use setValue and must
     * run on the main thread.
     */
    fun setRawSelected(value: Boolean) {
        rawSelected.value = value
        if (value) {
            subSelected.value = false
            dubSelected.value = false
        }
    }
    
    fun setSubSelected(value: Boolean) {
        subSelected.value = value
        if (value) {
            dubSelected.value = false
            rawSelected.value = false
        }
    }
    
    fun setDubSelected(value: Boolean) {
        dubSelected.value = value
        if (value) {
            subSelected.value = false
            rawSelected.value = false
        }
    }
    
    fun getCleanId(rawId: String): String {
        return favoritesRepository.getCleanId(rawId)
    }
    
    fun isMyAnimeListFavorite(id: String): Boolean {
        // Before the favourites list has loaded, only the "myanimelist" substring decides.
        val favorites = favoritesRepository.favoritesList.value ?: return id.contains("myanimelist", ignoreCase = true)
        val fav = favorites.find { getCleanId(it.id) == getCleanId(id) }
        return fav?.isMal == true || id.contains("myanimelist", ignoreCase = true)
    }
    
    /**
     * Writes the watched change under the cleaned id (with "_manga" for manga), then reloads the
     * merged watched list so the screen updates without another load.
     */
    fun markEpisodeWatched(episode: Episode, watched: Boolean) {
        val anime = animeLiveData.value ?: return
        val id = anime.id ?: return
        val cleanId = getCleanId(id)
        val isManga = anime.type?.lowercase()?.contains("manga") == true
        
        viewModelScope.launch(Dispatchers.IO) {
            if (watched) {
                watchedRepository.markEpisodeAsWatched(if (isManga) "${cleanId}_manga" else cleanId, episode.episode)
            } else {
                watchedRepository.unmarkEpisodeAsWatched(if (isManga) "${cleanId}_manga" else cleanId, episode.episode)
            }
            
            // Re-fetch watched episodes list to update UI immediately
            loadWatchedEpisodes(id)
        }
    }
}
