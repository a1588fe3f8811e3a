/*
 * Shows the detail screen for one anime or manga: title, metadata, poster and blurred banner,
 * genres, related titles, seasons, a paged and searchable episode list, and the entry points for
 * playing, reading or downloading episodes. onCreate draws at once from the intent extras with
 * full=false and asks the view model to load the full record; each non-null animeLiveData value is
 * then drawn again through bindAnime with full=true. All episodes are kept in the episodes list
 * and the adapter only ever gets copies of one pageSize slice or of a search result, so
 * pagination, search and the episode-update observer all read and write that list. Selection,
 * mark-watched and download modes are flags in view-model LiveData that the observers copy into
 * the adapter and the toolbars. openEpisode sends manga to the reader, tries to pick and resolve a
 * server automatically, or else shows a server selection sheet.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.adapters.EpisodeAdapter
import app.gate.handlers.ClickHandler
import app.binding.ContentScreenBinding
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionSheet
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import kotlin.jvm.internal.Ref
import android.app.NotificationChannel
import android.app.UiModeManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import coil.load
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.belvidor.akiyama.ui.common.Status
import app.schedule2.BlurTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Semaphore
import app.seasons.SeasonAdapter
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.belvidor.akiyama.data.utils.AniTubeVideoSniffer
import com.belvidor.akiyama.data.utils.HeaderUtils
import com.belvidor.akiyama.ui.activities.manga.EpisodeHolder
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import kotlinx.coroutines.withContext
import app.schedule2.VideoSniffer
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationCompat
import app.schedule2.DialogHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.AnimeAdapter
import app.adapters.GenreListAdapter
import app.diskcache.UiCallback
import coil.transform.RoundedCornersTransformation

@AndroidEntryPoint
class DetailActivity: DetailActivityBase() {
    /**
     * Set in onCreate from the intent extras and replaced by each non-null animeLiveData value; it
     * stays uninitialized when neither extra is present, which is why onResume, openEpisode and
     * the download-mode observer check ::anime.isInitialized first.
     */
    lateinit var anime: Anime

    /**
     * Scoped to this activity by viewModels(), so the view model and its LiveData outlive a
     * configuration change; onCreate relies on this to skip loadAnime when there is saved state.
     */
    val viewModel: DetailViewModel by viewModels()
    /**
     * Assigned in onCreate after the back-press callback is registered; the callback only reads it
     * when a press arrives, by which time it is set.
     */
    lateinit var binding: ContentScreenBinding
    /**
     * Read only by openEpisode: while false, each episode goes through the automatic server pick
     * instead of the selection sheet.
     */
    var isFetchingDetails = false

    /**
     * Null until bindAnime builds it for the first or a changed episode list; every observer uses
     * ?. so events that arrive earlier are skipped, and bindAnime copies the current watched,
     * downloaded and mode state into each new adapter.
     */
    var adapter: EpisodeAdapter? = null
    // Constante para almacenar todos los episodios
    val episodes = ArrayList<Episode>()
    /**
     * While true, episodesUpdateLive does not resubmit the page, so a search result on screen is
     * not replaced; set by filterEpisodes and by focus on the query field.
     */
    private var isSearching = false
    /**
     * Number of episodes per page, used for every slice and for the pagination label.
     */
    val pageSize = 50
    /**
     * Index of the first episode on the current page; it moves only in steps of pageSize and is
     * reset to 0 for a new list. With 120 episodes the pages start at 0, 50 and 100.
     */
    var pageOffset = 0

    var fetchJob: Job? = null
    /**
     * Job of the last page load; cancelled before each new one so only the latest page change gets
     * to submit its list.
     */
    var loadJob: Job? = null

    val requestCounter = AtomicInteger(0)

    private val activeTasks = AtomicInteger(0)

    /**
     * Holds the action waiting on an ad from showAdPrompt until the ad activity returns; it is
     * then run once and cleared, and a second prompt before that return replaces it.
     */
    var adCallback: (() -> Unit)? = null
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started.
     */
    private val adLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Runs for any result code, so the waiting action continues whether or not the ad was
        // watched to the end.
        adCallback?.invoke()
        adCallback = null
    }

    // Semáforo de 3 permisos y scope de IO compartidos
    object ConcurrencyLimiter {
        val semaphore = Semaphore(3)
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    object SharedResources {
        val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val downloadSemaphore = Semaphore(3)
    }

    /**
     * Handles only the refresh menu item and hands every other item to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_refresh_details) {
            forceDetailRefresh()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reloads the episodes for the current id, passing the number already loaded as the episode
     * count, or 0 when the list is empty, with retry 0.
     */
    private fun forceDetailRefresh() {
        val maxEpisodes = if (anime.episodes.size > 0) anime.episodes.size else DEFAULT_INT_ZERO
        viewModel.loadAnimeEpisodes(anime.id.orEmpty(), maxEpisodes, calledFromAdapter = false, retry = DEFAULT_INT_ZERO)
    }

    /**
     * Removes the ongoing notification posted by notifyBatchDownload; both use id 9999, so
     * changing one id requires changing the other.
     */
    fun cancelBatchNotification() {
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.cancel(9999)
    }

    private fun setupRecycler() {
        adapter = EpisodeAdapter(ArrayList(episodes), anime.image ?: "", anime.type == "Manga", false, false, DetailCallbackFunction(this, 0), EpisodeWatchedHandler(this), EpisodeClickHandler(this), EpisodeSelectionToggler(this), UiCallback(this, 1)).also {
            binding.primaryList.adapter = it
        }
    }

    /**
     * An empty query leaves search mode and shows the current page again; any other query searches
     * the whole list, not only the page. The pagination label is not changed by a search.
     */
    fun filterEpisodes(query: String) {
        if (query.isEmpty()) {
            isSearching = false

            // Clamps the page end to the list size: with 120 episodes and pageOffset 100 the slice
            // is 100 until 120 and the label reads "101 - 120".
            val endIndex = minOf(pageOffset + pageSize, episodes.size)
            val pagedList = ArrayList(episodes.subList(pageOffset, endIndex))
            binding.labelOneText.text = "${pageOffset + 1} - $endIndex"

            // The list is emptied first and the page is submitted as a new copy; the callback then
            // scrolls back to the top.
            adapter?.submitList(null)
            adapter?.submitList(pagedList) { binding.primaryList.scrollToPosition(0) }
        } else {
            isSearching = true

            val q = query.lowercase()
            // Match the query against the episode label or against its digits only
            val filtered = episodes.filter {
                val lowerEpisode = it.episode.toString().lowercase()
                lowerEpisode.contains(q) || lowerEpisode.filter { ch -> ch.isDigit() }.contains(q)
            }

            val filteredList = ArrayList(filtered)

            // The result is submitted as a whole list without pages, so it may hold more than
            // pageSize items.
            adapter?.submitList(null)
            adapter?.submitList(filteredList)
        }
    }

    private fun checkIfContentDownloaded(
        anime: Anime,
        allEpisodes: List<Episode>,
        onResult: (List<Episode>) -> Unit
    ) {
        val downloadedManager = DownloadsManager(this)
        val downloadedEpisodeNumbers = downloadedManager.getDownloadedEpisodeForShow(anime.title!!).toSet()

        Handler(Looper.getMainLooper()).postDelayed({
            onResult(allEpisodes)
        }, 500)
    }

    /**
     * Shows the slice [pageOffset, pageOffset + pageSize) clamped to the list size, and updates
     * the "start - end" label in one-based numbers.
     */
    private fun loadEpisodesForCurrentPage() {
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            // subList is a view backed by episodes, so it is copied before submission; otherwise
            // later writes to episodes would change the adapter's list under it.
            val safeList = ArrayList(
                episodes.subList(
                    pageOffset,
                    min(pageOffset + pageSize, episodes.size)
                )
            )
            val start = pageOffset + 1
            val end = min(pageOffset + pageSize, episodes.size)
            binding.labelOneText.text = "$start - $end"

            adapter?.submitList(null)
            adapter?.submitList(safeList)
        }
    }

    /**
     * Back moves one page only if the new offset stays at 0 or more; next moves only if the new
     * offset is still inside the list. With 120 episodes, next from 100 is refused because 150 is
     * not below 120.
     */
    private fun configurePagination() {
        binding.backStep.setOnClickListener {
            if (pageOffset - pageSize >= 0) {
                pageOffset -= pageSize

                loadEpisodesForCurrentPage()
            }
        }

        binding.nextStep.setOnClickListener {
            if (pageOffset + pageSize < episodes.size) {
                pageOffset += pageSize
                loadEpisodesForCurrentPage()
            }
        }
    }

    /**
     * Opens the server sheet in download mode for one episode: ARG_IS_DOWNLOAD is true and
     * ARG_IS_CAST false, the reverse of the sheet at the end of openEpisode.
     */
    fun showServerSelection(episode: Episode) {
        val animeId = anime.id ?: ""
        val animeTitle = anime.title ?: ""
        val animeImage = anime.image
        val anilistId = viewModel.anilistId

        val sheet = ServerSelectionSheet().apply {
            arguments = bundleOf(
                "episode-parcelable" to episode,
                "ARG_ANIME_ID" to animeId,
                "ARG_ANIME_TITLE" to animeTitle,
                "ARG_ANIME_IMAGE" to animeImage,
                "ARG_IS_DOWNLOAD" to true,
                "ARG_IS_CAST" to false,
                "ARG_ANILIST_ID" to anilistId
            )
        }
        sheet.show(supportFragmentManager, "ServerSelectionBottomSheet")
    }

    /**
     * The context returned by LocaleHelper.onAttach is passed to super, so the activity's strings
     * are read through that context from the start.
     */
    override fun attachBaseContext(newBase: Context) {
        val context = LocaleHelper.onAttach(newBase)
        super.attachBaseContext(context)
    }

    /**
     * Sets up the screen in a fixed order: notification channel and back handling, layout,
     * immediate draw from the extras, the data load on a fresh start only, LiveData observers,
     * click listeners, spinners, search, and finally the interstitial counter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Notification channels exist only from API 26; creating a channel whose id already exists
        // does not add a second one, so repeating this on each onCreate is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.download_channel_name)
            val channel = NotificationChannel("downloads", name, NotificationManager.IMPORTANCE_LOW)
            channel.setShowBadge(false)
            channel.setSound(null, null)
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
        }
        // With ADJUST_RESIZE the window shrinks when the keyboard opens, so the episode search
        // field stays reachable.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // 1. Manejo del botón físico Atrás
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Each press leaves one mode, checked in this order: the NSFW overlay closes the
            // activity, then download mode, selection mode and mark-watched mode are switched off
            // one per press. Only when none is active does the press go on to the default
            // handling.
            override fun handleOnBackPressed() {
                if (binding.nsfwOverlay.visibility == View.VISIBLE) {
                    finish()
                } else if (viewModel.adCallbackLive.value == true) {
                    viewModel.setRawSelected(false)
                } else if (viewModel.rawSelectedLive.value == true) {
                    viewModel.setSubSelected(false)
                } else if (viewModel.subSelectedLive.value == true) {
                    viewModel.setDubSelected(false)
                } else {
                    // The callback is disabled for the redispatch so the dispatcher falls through
                    // to the next handler instead of calling this one again, then enabled again
                    // for later presses.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
        // 2. Inflar binding
        binding = ContentScreenBinding.bind(layoutInflater.inflate(R.layout.content_screen, null))
        // The binding is made from a view inflated without a parent, and its root becomes the
        // content view.
        setContentView(binding.rootLayout)
        // The layout is drawn behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding.castButton.visibility = View.GONE
        // 3. Botón de descarga: entra en modo descarga
        binding.btnDownload.setOnClickListener(MultiActionClickListener(this, 0))
        // 4. Obtener datos del Intent
        val mainContent: MainScreenContent? = intent.getParcelableExtra("main-content-parcelable")
        val animeParcelable: Anime? = intent.getParcelableExtra("anime-parcelable")

        // 5. Textos localizados
        binding.tvAlternativeTitles.text = getString(R.string.alternative_titles_label)
        binding.tvEpisodesTitle.text = getString(R.string.episodes_label)
        binding.tvRecommendedTitle.text = getString(R.string.recommended_anime_label)
        // For both English language settings this label is replaced by a fixed text after the
        // string resource was set.
        if (Prefs.language == AppLanguage.ENGLISH || Prefs.language == AppLanguage.ENGLISH_V2) {
            binding.tvRecommendedTitle.text = "Recommended"
        }

        // 6. RENDER INMEDIATO (Lo que se ve al entrar)
        if (animeParcelable != null) {
            // full=false sets only the title, a loading text and the images, so the screen shows
            // something before the details arrive.
            anime = animeParcelable
            bindAnime(animeParcelable, false)
        } else if (mainContent != null) {
            anime = Anime(
                id = mainContent.id,
                title = mainContent.title,
                image = mainContent.image,
                type = mainContent.type.name
            )
            bindAnime(anime, false)
        }

        // 7. CARGA DE DATOS
        if (savedInstanceState == null) {
            // Skipped when the activity is recreated, since the view model kept its data and the
            // observers below deliver it again.
            if (animeParcelable != null) {
                viewModel.loadAnime(animeParcelable, false)
            } else if (mainContent != null) {
                val baseAnime = Anime(
                    id = mainContent.id,
                    title = mainContent.title,
                    image = mainContent.image,
                    type = mainContent.type.name
                )
                viewModel.loadAnime(baseAnime, false)
            }
        }

        // 8. OBSERVERS
        viewModel.animeLiveData.observe(this) { updated ->
            if (updated != null) {
                anime = updated
                bindAnime(updated, true)
            }
        }
        // Loading shows the overlay with a spinning badge; Loaded, Error and any other state hide
        // the overlay and stop the animation, and only Error shows the error layout.
        viewModel.loadingState.observe(this) { state ->
            when (state) {
                Status.Loading -> {
                    binding.overlayLayout.visibility = View.VISIBLE
                    // The rotation starts only if none is running, so repeated Loading values do
                    // not restart it.
                    if (binding.badgeImage.animation == null) binding.badgeImage.startAnimation(
                        AnimationUtils.loadAnimation(
                            this,
                            R.anim.rotate_infinite
                        )
                    )
                    binding.errorLayout.root.visibility = View.GONE
                }

                Status.Loaded -> {
                    binding.overlayLayout.visibility = View.GONE
                    binding.badgeImage.clearAnimation()
                    binding.errorLayout.root.visibility = View.GONE
                }

                Status.Error -> {
                    binding.overlayLayout.visibility = View.GONE
                    binding.badgeImage.clearAnimation()
                    binding.errorLayout.root.visibility = View.VISIBLE
                }

                else -> {
                    binding.overlayLayout.visibility = View.GONE
                    binding.badgeImage.clearAnimation()
                    binding.errorLayout.root.visibility = View.GONE

                }
            }
        }

        // The overlay appears only when the title is marked as such and the filter preference is
        // on; either being false hides it.
        viewModel.nsfwFilterLive.observe(this) {

            // The observer expects a non-null Boolean here; a null value throws.
            val showNsfw = it!!

            if (showNsfw && Prefs.nsfwFilter) {

                binding.nsfwOverlay.visibility = View.VISIBLE

                // An empty banner string counts as missing, so the poster image is blurred
                // instead.
                val bannerUrl = anime.bannerImage
                    ?.ifEmpty { null }
                    ?: anime.image

                // Fondo difuminado del aviso NSFW
                binding.ivNsfwBackground.load(bannerUrl) {
                    transformations(BlurTransformation(this@DetailActivity, 25f, 2f, 3))
                }

                binding.btnNsfwSettings.setOnClickListener {
                    val i = android.content.Intent(
                        this,
                        com.belvidor.akiyama.ui.activities.settings.SettingsActivity::class.java
                    )
                    startActivity(i)
                }

                binding.btnNsfwBack.setOnClickListener {
                    finish()
                }

            } else {
                binding.nsfwOverlay.visibility = View.GONE
            }
        }

        // A non-null list always gets a new season adapter, but the season header is made visible
        // only when there are two or more entries; a null list hides it.
        viewModel.seasonInfosLive.observe(this) { seasonInfos ->
            if (seasonInfos != null) {
                if (seasonInfos.size > 1) {
                    binding.seasonsLayout.visibility = View.VISIBLE
                    // The label comes from the entry flagged current, or from the first entry when
                    // none is flagged.
                    val current = seasonInfos.find { it.isCurrent } ?: seasonInfos.first()
                    binding.tvSeasonLabel.text = when (current.type) {
                        "MOVIE" -> getString(R.string.season_movie)
                        "OVA", "SPECIAL" -> getString(R.string.season_ova)
                        else -> {
                            // Temporadas de TV con el mismo número: se muestra la parte
                            val tvCount = seasonInfos.count {
                                // Several TV entries with the same season number are told apart by
                                // part: two TV entries with season 2 give the part label with 2
                                // and the current part number, one gives the plain season label.
                                it.type == "TV" && it.seasonNumber == current.seasonNumber
                            }
                            if (tvCount > 1) getString(
                                R.string.season_part,
                                current.seasonNumber,
                                current.partNumber
                            )
                            else getString(R.string.season_tv, current.seasonNumber)
                        }
                    }
                }
                binding.rvSeasons.adapter = SeasonAdapter(seasonInfos) { selected ->
                    val seasonToLoad = com.belvidor.akiyama.data.models.content.Anime(
                        id = selected.id,
                        title = selected.title,
                        image = ""
                    )
                    // Loads the chosen season through the same path as the first load; its Anime
                    // has an empty image and no episodes until the view model delivers them.
                    viewModel.loadAnime(seasonToLoad, false)
                }
                // Tapping the label toggles the season list between shown and hidden.
                binding.tvSeasonLabel.setOnClickListener {
                    binding.rvSeasons.visibility =
                        if (binding.rvSeasons.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            } else {
                binding.seasonsLayout.visibility = View.GONE
            }
        }

        // Sets the icon and tint from the favourite flag; the observer expects a non-null value.
        viewModel.favoriteStatus.observe(this) {
            val isFav = it!!
            binding.btnFavorite.setImageResource(if (isFav) R.drawable.ic_favorite else R.drawable.ic_favorite_border)
            binding.btnFavorite.setColorFilter(
                ContextCompat.getColor(
                    this,
                    if (isFav) R.color.red_500 else R.color.dark_border
                )
            )
            if (isFav) {
                // On becoming a favourite the button grows to 1.2 times over 100 ms and shrinks
                // back over another 100 ms.
                binding.btnFavorite.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100L).withEndAction {
                    binding.btnFavorite.animate().scaleX(1f).scaleY(1f).setDuration(100L).start()
                }
            }
        }

        viewModel.watchedEpisodesLive.observe(this) { episodes ->
            if (viewModel.rawSelectedLive.value == true) {
                // In download-enabled mode the watched set is updated without a redraw or a
                // next-episode update; the rows pick up the values when they are rebound.
                adapter?.let { u1 ->
                    u1.watchedEpisodes.clear()
                    u1.watchedEpisodes.addAll(episodes!!)
                }
            } else {
                adapter?.let { u1 ->
                    u1.watchedEpisodes.clear()
                    u1.watchedEpisodes.addAll(episodes!!)
                    u1.notifyDataSetChanged()
                }
                updateNextEpisodeButton()
            }
        }

        // Replaces the downloaded numbers and redraws all rows; the next-episode button is updated
        // only outside selection mode.
        viewModel.episodeNumbersLive.observe(this) { episodes ->
            adapter?.let { u1 ->
                u1.downloadedNumbers.clear()
                u1.downloadedNumbers.addAll(episodes!!)
                u1.notifyDataSetChanged()
            }
            if (viewModel.subSelectedLive.value != true) {
                updateNextEpisodeButton()
            }
        }

        // Selection mode switches off the adapter's download flags, hides the next-episode button
        // and tints the toolbar; leaving it restores the button and updates it.
        viewModel.subSelectedLive.observe(this) {
            val isSelecting = it!!
            adapter?.let { u1 ->
                u1.selectionMode = isSelecting
                if (isSelecting) {
                    u1.downloadEnabled = false
                    u1.downloadMode = false
                }
                // The payload string is passed to onBindViewHolder so the rows can refresh their
                // mode without a full rebind.
                u1.notifyItemRangeChanged(0, u1.itemCount, "PAYLOAD_MODE_UPDATE")
            }
            binding.ivSelectionMode.setColorFilter(
                ContextCompat.getColor(
                    this,
                    if (isSelecting) R.color.red_500 else R.color.dark_border
                )
            )
            if (isSelecting) {
                binding.btnNextEpisode.visibility = View.GONE
                binding.mainToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.selection_toolbar))
                binding.mainToolbar.animate().alpha(1f).setDuration(200L).start()
                binding.btnSelectionMode.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200L).start()
            } else {
                binding.btnNextEpisode.visibility = View.VISIBLE
                // The toolbar goes back to transparent only when neither of the other two modes is
                // still active; the other mode observers keep the same rule.
                if (viewModel.rawSelectedLive.value != true && viewModel.adCallbackLive.value != true) {
                    binding.mainToolbar.setBackgroundColor(0)
                }
                binding.btnSelectionMode.animate().scaleX(1f).scaleY(1f).setDuration(200L).start()
                updateNextEpisodeButton()
            }
        }

        // Download-enabled mode switches off selection and download-selection in the adapter and
        // hides the selection and next-episode buttons; leaving it shows them and updates the
        // next-episode button.
        viewModel.rawSelectedLive.observe(this) {
            val isActive = it!!
            adapter?.let { u1 ->
                u1.downloadEnabled = isActive
                if (isActive) {
                    u1.selectionMode = false
                    u1.downloadMode = false
                }
                u1.notifyItemRangeChanged(0, u1.itemCount, "PAYLOAD_MODE_UPDATE")
            }
            if (isActive) {
                binding.btnSelectionMode.visibility = View.GONE
                binding.btnNextEpisode.visibility = View.GONE
                binding.mainToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.selection_toolbar))
                binding.mainToolbar.animate().alpha(1f).setDuration(200L).start()
            } else {
                binding.btnSelectionMode.visibility = View.VISIBLE
                binding.btnNextEpisode.visibility = View.VISIBLE
                if (viewModel.subSelectedLive.value != true && viewModel.adCallbackLive.value != true) {
                    binding.mainToolbar.setBackgroundColor(0)
                }
                updateNextEpisodeButton()
            }
        }

        // Download mode swaps the main toolbar for the secondary one and hides the selection,
        // next-episode and download buttons; leaving it restores them and clears the adapter's
        // download selection.
        viewModel.adCallbackLive.observe(this) {
            val isDownloadMode = it!!
            // The observer can run before anime is set, so the manga check falls back to false.
            val isManga = ::anime.isInitialized && anime.type == "Manga"
            adapter?.let { u1 ->
                u1.downloadMode = isDownloadMode
                if (isDownloadMode) {
                    u1.selectionMode = false
                    u1.downloadEnabled = false
                } else {
                    u1.downloadSelection.clear()
                }
                u1.notifyItemRangeChanged(0, u1.itemCount, "PAYLOAD_DOWNLOAD_MODE")
            }
            if (isDownloadMode) {
                binding.btnSelectionMode.visibility = View.GONE
                binding.btnNextEpisode.visibility = View.GONE
                binding.btnDownload.visibility = View.GONE
                binding.mainToolbar.visibility = View.GONE
                binding.secondaryToolbar.visibility = View.VISIBLE
                binding.secondaryToolbar.animate().alpha(1f).setDuration(200L).start()
                // Los mangas no tienen calidad ni audio
                val spinnerVisibility = if (isManga) View.GONE else View.VISIBLE
                binding.firstSpinner.visibility = spinnerVisibility
                binding.secondSpinner.visibility = spinnerVisibility
            } else {
                // For manga, the selection and download buttons stay hidden after leaving download
                // mode.
                binding.btnSelectionMode.visibility = if (isManga) View.GONE else View.VISIBLE
                binding.btnNextEpisode.visibility = View.VISIBLE
                binding.btnDownload.visibility = if (isManga) View.GONE else View.VISIBLE
                binding.mainToolbar.visibility = View.VISIBLE
                binding.secondaryToolbar.visibility = View.GONE
                if (viewModel.subSelectedLive.value != true && viewModel.rawSelectedLive.value != true) {
                    binding.mainToolbar.setBackgroundColor(0)
                }
                updateNextEpisodeButton()
            }
        }

        // Merges changed episodes into the full list and redraws only when a changed one is on the
        // current page.
        viewModel.episodesUpdateLive.observe(this) { updatedList ->
            var needsUiRedraw = false

            // 1. Siempre actualizamos nuestra "memoria de respaldo"
            for (ep in updatedList!!) {
                // Episodes are matched by their episode label; with a duplicate label only the
                // first match is replaced, and an unmatched episode is ignored.
                val index = episodes.indexOfFirst { it.episode == ep.episode }
                if (index != -1) {
                    episodes[index] = ep

                    // ¿Este episodio está visible en la página actual?
                    if (index >= pageOffset && index < pageOffset + pageSize) {
                        // With pageOffset 50 an update at index 73 is on the page and triggers a
                        // redraw, while one at index 10 only changes the list.
                        needsUiRedraw = true
                    }
                }
            }

            // 2. Solo redibujamos si hubo un cambio real y NO estamos buscando
            if (needsUiRedraw && !isSearching) {
                // The page end is clamped to the list size, as in loadEpisodesForCurrentPage.
                val endIndex = (pageOffset + pageSize).coerceAtMost(episodes.size)

                // Copia de la página visible
                val safeList = ArrayList(episodes.subList(pageOffset, endIndex))

                adapter?.submitList(ArrayList(safeList))
            }
        }

        // The button is looked up inside the included error layout and may be absent, hence the
        // safe call; it opens the settings screen.
        binding.errorLayout.root.findViewById<View>(R.id.btnCloseNsfw)?.setOnClickListener {
            val intent = android.content.Intent(
                this,
                com.belvidor.akiyama.ui.activities.settings.SettingsActivity::class.java
            )
            startActivity(intent)
        }

        // These listeners are set after the observers, so the first LiveData values delivered on
        // start already find the adapter state they need.
        binding.btnOptions.setOnClickListener(PanelClickListener(this, 0))

        configurePagination()

        binding.scrollContainer.setOnScrollChangeListener(ScrollChangeListener(this))

        // The dialog gets the anime at tap time, so it uses the latest object delivered by
        // animeLiveData.
        binding.btnFavorite.setOnClickListener {
            FavoriteDialog(this, anime, viewModel).showStatusSelectionSheet()
        }

        binding.tvAlternativeTitles.setOnClickListener {
            viewModel.toggleAlternativeTitlesExpanded()
        }

        // Botón Atrás
        binding.mainToolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.btnMarkWatched.setOnClickListener(FavoriteToggleClickListener(this))

        // Each tap flips the mark-watched mode flag, treating null as off.
        binding.btnSelectionMode.setOnClickListener {
            viewModel.setDubSelected(viewModel.subSelectedLive.value != true)
        }

        // The four quality texts back the first spinner and the two audio texts back the second;
        // both spinners are shown only in download mode and hidden there for manga.
        val seleccion = arrayOf(
            getString(R.string.manual_binding),
            getString(R.string.manual_buffering),
            getString(R.string.manual_fullbuffering),
            getString(R.string.manual_nobuffering)
        )
        val audio = arrayOf(getString(R.string.audio_sub), getString(R.string.audio_dub))
        val adapterSpinner =
            ArrayAdapter(this, R.layout.spinner_selected_item, seleccion)
        adapterSpinner.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.firstSpinner.adapter = adapterSpinner
        // Index 1 selects the second quality option by default.
        binding.firstSpinner.setSelection(1)
        val adapterSpinnerb = ArrayAdapter(this, R.layout.spinner_selected_item, audio)
        adapterSpinnerb.setDropDownViewResource(R.layout.spinner_dropdown_item)
        // The audio spinner starts on dub only when the saved preference is exactly "DUB",
        // otherwise on sub.
        val audioSelection = if (Prefs.getPreferredAudio() == "DUB") 1 else 0
        binding.secondSpinner.let {
            it.adapter = adapterSpinnerb
            it.setSelection(audioSelection)
        }

        // The secondary toolbar is the one shown in download mode; its back arrow calls
        // setRawSelected(false), as the back key does in that mode.
        binding.secondaryToolbar.setNavigationOnClickListener {
            viewModel.setRawSelected(false)
        }

        // The view model decides which episode follows and starts it, using this activity.
        binding.btnNextEpisode.setOnClickListener {
            viewModel.playNextEpisode(this)
        }

        // The options: outside-player mode, the AniList link correction and the tracker sync.
        binding.optionsItemTop.setOnClickListener(ClickHandler(this, 2))
        binding.optionsItemCenter.setOnClickListener(TabActionClickListener(this, 0))
        binding.optionsItemBottom.setOnClickListener(NsfwFilterClickListener(this, 0))

        // Focus alone turns search mode on or off, so leaving the field lets episode updates
        // redraw the page again.
        binding.queryInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            this.isSearching = hasFocus
        }

        // With an empty field the button focuses it; otherwise it clears the text, which, while
        // the field has focus, runs filterEpisodes("") through the watcher and restores the page.
        binding.searchButton.setOnClickListener {
            if (binding.queryInput.text.toString().isEmpty()) {
                binding.queryInput.requestFocus()
            } else {
                binding.queryInput.setText("")
            }
        }
        // The search key on the keyboard filters with the current text and consumes the action;
        // other actions are left to the default handling.
        binding.queryInput.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filterEpisodes(v.text.toString())
                true
            } else {
                false
            }
        }

        binding.queryInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Filters on each keystroke only in search mode or while the field has focus, so
            // setting the text programmatically elsewhere does not trigger a search.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Nos aseguramos de que solo llegue aquí si estamos en modo búsqueda
                if (isSearching || binding.queryInput.hasFocus()) {
                    filterEpisodes(s.toString())
                }
            }

            override fun afterTextChanged(s: android.text.Editable?) {}
        })

        // On a TV device, or with any ad-free state active, the counter below is neither read nor
        // changed.
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        val esTelevision = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

        if (!esTelevision && !Prefs.isAnyAdFreeActive) {
            // Contador: ¿Cuántas veces ha entrado a DetailActivity?
            val openCount = Prefs.getDetailOpenCount()

            // Counter trace: the first open stores 2, the next opens raise it to 3, 4 and 5, and
            // the open that finds 5 shows the ad and stores 1, so the ad comes on the fifth open
            // and then on every fifth one.
            if (openCount == 0) {
                // Primera vez: guardamos el 2
                Prefs.setDetailOpenCount(2)
            } else if (openCount >= 5) {
                Prefs.setDetailOpenCount(1)
                // Reseteamos contador y mostramos ad regular (no recompensado)
                val adIntent = Intent(this, AdVisualizerActivity::class.java).apply {
                    putExtra("extra_placement_id", "regular")
                    putExtra("extra_is_rewarded", false)
                }
                startActivity(adIntent)
            } else {
                // Si no ha llegado a 5, solo sumamos uno al contador
                Prefs.setDetailOpenCount(openCount + 1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Refreshes from the view model on each return to the screen, once anime exists; without that
     * check an uninitialized anime would throw.
     */
    override fun onResume() {
        super.onResume()
        // Si ya tenemos el anime cargado, refrescamos el estado
        if (::anime.isInitialized) {
            viewModel.refreshAnime()
        }
    }

    /**
     * Fades the options card out over 150 ms and makes it invisible only at the end, then turns
     * the options button back to 0 degrees; nothing happens when the card is not visible.
     */
    fun hideOptionsPanel() {
        if (binding.optionsCard.visibility == View.VISIBLE) {
            binding.optionsCard.animate().alpha(0f).setDuration(150L).withEndAction {
                binding.optionsCard.visibility = View.INVISIBLE
            }.start()
            binding.btnOptions.animate().rotation(0f).start()
        }
    }

    /**
     * Manga opens the reader. Anime is played through the automatic server pick when
     * isFetchingDetails is false or none of the English settings is active; in every other case
     * the server sheet is shown in cast mode.
     */
    fun openEpisode(episode: Episode) {
        // MANGA: usa lector dedicado
        if (this::anime.isInitialized && anime.type == "Manga") {
            // An episode not in the list gives index -1, which is clamped to 0, so the reader
            // opens at the first chapter.
            val ep = episodes.indexOf(episode).coerceAtLeast(0)
            // The full list is handed over through EpisodeHolder rather than the intent, and the
            // anime extra is sent without synopsis, episodes and related titles, so the parcel
            // stays small.
            EpisodeHolder.episodes = episodes
            startActivity(
                Intent(
                    this,
                    MangaReaderActivity::class.java
                )
                    .putExtra(
                        "anime-parcelable",
                        anime.copy(synopsis = null, episodes = emptyList(), related = emptyList())
                    )
                    .putExtra("episode-index-parcelable", ep)
            )
            return
        }

        // True when none of the three English settings is active; it forces the automatic path
        // even when isFetchingDetails is set.
        val isHiddenByGeoblock = !Prefs.isEnglish() && !Prefs.isEnglishV2() && !Prefs.isEnglishV3()
        if (!isFetchingDetails || isHiddenByGeoblock) {
            showToast(getString(R.string.choosing_server_auto))
            lifecycleScope.launch(Dispatchers.IO) {
                // Modo auto: elige servidor SUB/DUB según preferencia guardada, luego reproduce
                try {
                    // The server source follows the language settings in this order: Hindi, then
                    // the third English setting, then the other two English settings, then the
                    // default source.
                    val servers = when {
                        Prefs.language == AppLanguage.HINDI -> viewModel.getWatchHiServers(episode.id)
                        Prefs.isEnglishV3() -> viewModel.getServers(episode.id)
                        Prefs.isEnglish() || Prefs.isEnglishV2() -> viewModel.getServersEn(episode.id)
                        else -> viewModel.getServers(episode.id)
                    }
                    // No servers gives the message coroutine on the main thread and ends the job
                    // without trying anything.
                    if (servers == null || servers.isEmpty()) {
                        withContext(Dispatchers.Main) { OpenEpisodeMessageCoroutine(this@DetailActivity).execute() }
                        return@launch
                    }

                    // The audio preference comes from Prefs, and only when that is blank from the
                    // saved smart_server_type value in player_prefs.
                    val prefs = getSharedPreferences("player_prefs", android.content.Context.MODE_PRIVATE)
                    val preferredAudio = Prefs.getPreferredAudio().takeIf { it.isNotBlank() }
                        ?: prefs.getString("smart_server_type", null)

                    // For DUB, a server matches by a DUB or LAT title or a server code ending in
                    // the dub suffixes; for any other preference, by a SUB title, a title
                    // containing the preference itself, or a sub suffix. Without a match, or
                    // without a preference, the first server is used.
                    val preferredServer = if (preferredAudio != null) {
                        servers.firstOrNull { s ->
                            val title = (s.title ?: "").uppercase()
                            val sc = (s.serverCode ?: "").lowercase()
                            if (preferredAudio == "DUB") title.contains("DUB") || title.contains("LAT") || sc.endsWith("|dub") || sc.endsWith("|dubbed")
                            else title.contains("SUB") || title.contains(preferredAudio) || sc.endsWith("|sub") || sc.endsWith("|soft-sub") || sc.endsWith("|softsub")
                        } ?: servers.first()
                    } else servers.first()

                    var videoUrl: String? = null
                    var videoResponse: VideoResponse? = null
                    var selectedServer: Server? = null
                    // The preferred server comes from the same list, so its index is normally
                    // found; 0 is used if it is not.
                    val startIndex = servers.indexOf(preferredServer).takeIf { it != -1 } ?: 0
                    val count = servers.size

                    // Prueba los servidores en orden circular empezando por el preferido
                    for (i in 0 until count) {
                        // Servers are tried in a ring from the preferred one: with 4 servers and
                        // preferred index 2 the order is 2, 3, 0, 1, each tried once.
                        val server = servers[(startIndex + i) % servers.size]
                        try {
                            when {
                                Prefs.language == AppLanguage.HINDI -> videoUrl = server.url
                                Prefs.isEnglishV3() -> {
                                    val headers = server.headers ?: emptyMap()
                                    val title = server.title!!.lowercase()
                                    val url = server.url
                                    // Servers matching any of these URL or title checks count as
                                    // one kind, which changes the Referer used below; titles are
                                    // compared in lowercase and the later URL checks ignore case.
                                    val isKwik = url.contains("kwik.cx") ||
                                        title.contains("kiwi") ||
                                        title.contains("kwik") ||
                                        server.url.contains("flareon", ignoreCase = true) ||
                                        server.url.contains("mewstream", ignoreCase = true) ||
                                        server.url.contains("mewcdn", ignoreCase = true)
                                    val isM3u8 = server.url.contains("m3u8", ignoreCase = true)
                                    // For that kind of non-m3u8 server the player gets the server
                                    // URL as Referer; otherwise the server's own headers are
                                    // passed, or null when it has none.
                                    val responseHeaders = if (!isM3u8 && isKwik) {
                                        mapOf("Referer" to server.url)
                                    } else {
                                        headers.takeIf { it.isNotEmpty() }
                                    }
                                    // A non-m3u8 URL is resolved by VideoSniffer with a fixed
                                    // Referer for the kind above, or with the server headers; an
                                    // m3u8 URL is used as it is, with isM3U8 true.
                                    if (!isM3u8) {
                                        val sniffHeaders = if (isKwik) {
                                            mapOf("Referer" to "https://animepahe.pw/")
                                        } else {
                                            headers.takeIf { it.isNotEmpty() }
                                        }
                                        // A null sniff result leaves videoUrl null, so the loop
                                        // moves on to the next server.
                                        val sniffed = VideoSniffer.shared.sniffVideoUrl(
                                            this@DetailActivity,
                                            server.url,
                                            headers = sniffHeaders
                                        )
                                        videoUrl = sniffed
                                        videoResponse = VideoResponse(
                                            url = sniffed ?: "",
                                            isM3U8 = sniffed != null && sniffed.contains("m3u8"),
                                            headers = responseHeaders,
                                            subtitles = server.subtitles
                                        )
                                    } else {
                                        videoUrl = server.url
                                        videoResponse = VideoResponse(
                                            url = server.url,
                                            isM3U8 = true,
                                            headers = responseHeaders,
                                            subtitles = server.subtitles
                                        )
                                    }
                                    // Headers are passed to HeaderUtils only when both the
                                    // resolved URL and the header map are non-empty.
                                    val resolvedUrl = videoUrl
                                    if (!resolvedUrl.isNullOrEmpty() && !responseHeaders.isNullOrEmpty()) {
                                        HeaderUtils.addDynamicHeaders(resolvedUrl, responseHeaders)
                                    }
                                }
                                Prefs.isEnglishV2() || Prefs.isEnglish() -> {
                                    // For the first two English settings the view model resolves
                                    // the whole VideoResponse, whose URL and headers are then used
                                    // the same way.
                                    val response = viewModel.getVideoEn(server, episode.id)
                                    videoResponse = response
                                    val resolvedUrl = response?.url
                                    videoUrl = resolvedUrl
                                    val headers = response?.headers
                                    if (!resolvedUrl.isNullOrEmpty() && !headers.isNullOrEmpty()) {
                                        HeaderUtils.addDynamicHeaders(resolvedUrl, headers)
                                    }
                                }
                                // Works like the branch above without the special Referer:
                                // non-m3u8 URLs are sniffed with the server headers, m3u8 URLs are
                                // used directly, and headers are passed to HeaderUtils only for
                                // the direct m3u8 case.
                                Prefs.isMultilanguage() -> {
                                    val isM3u8 = server.url.contains("m3u8", ignoreCase = true)
                                    val headers = server.headers ?: emptyMap()
                                    val responseHeaders = headers.takeIf { it.isNotEmpty() }
                                    if (!isM3u8) {
                                        val sniffed = VideoSniffer.shared.sniffVideoUrl(
                                            this@DetailActivity,
                                            server.url,
                                            headers = responseHeaders
                                        )
                                        videoUrl = sniffed
                                        videoResponse = VideoResponse(
                                            url = sniffed ?: "",
                                            isM3U8 = sniffed != null && sniffed.contains("m3u8"),
                                            headers = responseHeaders,
                                            subtitles = server.subtitles
                                        )
                                    } else {
                                        videoUrl = server.url
                                        videoResponse = VideoResponse(
                                            url = server.url,
                                            isM3U8 = true,
                                            headers = responseHeaders,
                                            subtitles = server.subtitles
                                        )
                                        if (headers.isNotEmpty()) {
                                            HeaderUtils.addDynamicHeaders(server.url, headers)
                                        }
                                    }
                                }
                                // The Portuguese setting uses its own resolver; the last branch
                                // sniffs without headers and sets no VideoResponse.
                                Prefs.isPortuguese() -> videoUrl = AniTubeVideoSniffer.resolveVideoUrl(server.url)
                                else -> videoUrl = VideoSniffer.shared.sniffVideoUrl(this@DetailActivity, server.url)
                            }
                        } catch (e: Exception) {
                            // A failure on one server is treated like an empty result, so the loop
                            // goes on to the next server instead of ending the whole attempt.
                            videoUrl = null
                        }
                        // The first server giving a non-empty URL ends the loop and is kept as the
                        // selected server.
                        if (!videoUrl.isNullOrEmpty()) {
                            selectedServer = server
                            break
                        }
                    }

                    // UI work and the playback launch run on the main thread; the URL, response
                    // and server go to the launch coroutine inside ObjectRef holders.
                    if (!videoUrl.isNullOrEmpty()) {
                        withContext(Dispatchers.Main) {
                            hideOptionsPanel()
                            updateNextEpisodeButton()
                            OpenEpisodeLaunchCoroutine(
                                this@DetailActivity,
                                Ref.ObjectRef<String?>().apply { element = videoUrl },
                                episode,
                                Ref.ObjectRef<VideoResponse?>().apply { element = videoResponse },
                                Ref.ObjectRef<Server?>().apply { element = selectedServer }
                            ).execute()
                        }
                    } else {
                        // Every server was tried without a URL.
                        withContext(Dispatchers.Main) { OpenEpisodeFailureCoroutine(this@DetailActivity).execute() }
                    }
                } catch (e: Exception) {
                    // Errors outside the per-server loop, such as loading the server list, end in
                    // the fallback coroutine.
                    withContext(Dispatchers.Main) { OpenEpisodeFallbackCoroutine(this@DetailActivity).execute() }
                }
            }
            return
        }

        // The sheet reads the episode, anime id, title, image and the view model's anilistId from
        // its arguments, with download off and cast on.
        ServerSelectionSheet().apply {
            arguments = Bundle().apply {
                putParcelable("episode-parcelable", episode)
                putString("ARG_ANIME_ID", this@DetailActivity.anime.id ?: "")
                putString("ARG_ANIME_TITLE", this@DetailActivity.anime.title ?: "")
                putString("ARG_ANIME_IMAGE", this@DetailActivity.anime.image)
                putBoolean("ARG_IS_DOWNLOAD", false)
                putBoolean("ARG_IS_CAST", true)
                putString("ARG_ANILIST_ID", this@DetailActivity.viewModel.anilistId)
            }
        }.show(supportFragmentManager, "ServerSelectionBottomSheet")
    }


    /**
     * Posts an ongoing notification with an indeterminate progress bar under id 9999, which
     * cancelBatchNotification removes; a failure while posting is swallowed, and the toast is
     * shown either way.
     */
    fun notifyBatchDownload() {
        try {
            val channelId = "batch_download_processing_v2"
            val notificationId = 9999

            // The channel id here is not the downloads channel created in onCreate.
            val builder = NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.download_batch_manga))
                .setContentText(getString(R.string.download_batch_manga))
                .setProgress(0, 0, true)
                // Configurar la notificación como no cancelable
                .setOngoing(true)
                .setOnlyAlertOnce(true)

            builder.setPriority(NotificationCompat.PRIORITY_HIGH)

            val notification = builder.build()
            val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(notificationId, notification)
        } catch (e: Exception) {
            // No crashear si falla la notificación
        }

        // The toast repeats the notification text, so feedback appears even when the notification
        // could not be posted.
        showToast(getString(R.string.download_batch_manga))
    }

    /**
     * Shows a short toast whose view is the lyt_toast layout with the message in
     * custom_toast_text.
     */
    fun showToast(message: String) {
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.lyt_toast, null)

        val toastText = layout.findViewById<TextView>(R.id.custom_toast_text)
        toastText.text = message

        val toast = Toast(applicationContext)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }

    /**
     * Only confirming the dialog stores the callback and starts the ad activity; cancelling leaves
     * adCallback as it was and runs nothing. The callback runs when the ad activity returns.
     */
    fun showAdPrompt(callback: () -> Unit) {
        val confirmText = getString(R.string.confirm)
        val message = getString(R.string.ask_ad)
        val acceptButtonText = getString(R.string.confirm)
        val cancelButtonText = getString(R.string.cancel)

        DialogHelper.showConfirmDialog(
            context = this,
            title = confirmText,
            message = message,
            positiveButtonText = acceptButtonText,
            negativeButtonText = cancelButtonText,
            onConfirm = {
                adCallback = callback
                val intent = Intent(this, AdVisualizerActivity::class.java)
                intent.putExtra("extra_placement_id", "regular")
                intent.putExtra("extra_is_rewarded", false)
                adLauncher.launch(intent)
            }
        )
    }

    /**
     * Sets the continue button to the next episode after the highest watched number, or to the
     * lowest-numbered one when nothing is watched, skipping filler numbers when that preference is
     * on.
     */
    private fun updateNextEpisodeButton() {
        if (anime == null || episodes.isEmpty()) return

        // Watched entries that are not plain integers are dropped, so only numeric values count
        // toward the highest watched episode.
        val watchedEpisodes = viewModel.watchedEpisodesLive.value.orEmpty().mapNotNull { it.toIntOrNull() }.toSet()
        val fillerEpisodes = viewModel.fillerEpisodes.value.orEmpty()
        val skipFillerEpisodes = Prefs.getSkipFillerEpisodes()

        // Encontrar el siguiente episodio no visto
        val nextEpisode = if (watchedEpisodes.isEmpty()) {
            // Si no hay episodios vistos, buscar el primero en toda la lista que no sea filler
            episodes
                .filterNot { episode ->
                    val epNum = episode.episode.replace("[^0-9]".toRegex(), "").toIntOrNull() ?: -1
                    // Only the digits of the label are read, so "Episode 7" is number 7; a label
                    // without digits gets -1 here and Int.MAX_VALUE when sorting, which puts it
                    // last. If every episode is filler, the first one in the list is used.
                    skipFillerEpisodes && fillerEpisodes.contains(epNum)
                }
                .minByOrNull { episode ->
                    episode.episode.replace("[^0-9]".toRegex(), "").toIntOrNull() ?: Int.MAX_VALUE
                } ?: episodes.first() // Si todos son filler, retornar el primero
        } else {
            // Encontrar el máximo número de episodio visto
            val maxWatchedEpisode = watchedEpisodes.maxOrNull() ?: 0

            // Buscar el siguiente episodio después del último visto que no sea filler
            episodes
                .filterNot { episode ->
                    val epNum = episode.episode.replace("[^0-9]".toRegex(), "").toIntOrNull() ?: -1
                    // With watched {1, 2, 3} and episodes 1 to 5 the result is 4, or 5 if 4 is
                    // skipped filler; once 5 is watched nothing is left, and the episode numbered
                    // 5 is shown again instead. If no episode has that number, the button is left
                    // as it was.
                    epNum <= maxWatchedEpisode || (skipFillerEpisodes && fillerEpisodes.contains(epNum))
                }
                .minByOrNull { episode ->
                    episode.episode.replace("[^0-9]".toRegex(), "").toIntOrNull() ?: Int.MAX_VALUE
                }
                // Si no hay siguiente, usar el último episodio visto
                ?: episodes.firstOrNull { episode ->
                    episode.episode.replace("[^0-9]".toRegex(), "").toIntOrNull() == maxWatchedEpisode
                }
        }

        // Actualizar la UI con el siguiente episodio
        nextEpisode?.let { episode ->
            binding.materialButton.isEnabled = true
            // The button shows only the digits of the label, so "Episode 12" is shown as 12.
            val epNumber = episode.episode.replace("[^0-9]".toRegex(), "")
            // Configurar el botón con el texto apropiado (manga o anime)
            if (anime?.type == "Manga") {
                // Manga uses the continue-reading text, everything else the continue-watching
                // text, each filled with the episode number.
                binding.materialButton.text = getString(R.string.continue_reading, epNumber)
            } else {
                binding.materialButton.text = getString(R.string.continue_watching, epNumber)
            }

            // Configurar el listener del botón
            val clickListener = EpisodeClickListener(
                activity = this,
                episode = episode
            )
            // A new listener bound to the chosen episode replaces the previous one on each update.
            binding.materialButton.setOnClickListener(clickListener)
        }
    }

    // Binds an anime to the screen: its texts, poster and banner, genre and related lists,
    // and the episode list. Without full details only the title, a loading text and the images are set.
    fun bindAnime(anime: Anime, full: Boolean) {
        // The title is set in both modes, so the screen shows it right away from the intent
        // extras.
        binding.animeTitleText.text = anime.title
        
        if(full) {
            // An empty or missing synopsis is shown as a placeholder text from resources.
            val synopsis = anime.synopsis?.takeIf { it.isNotEmpty() } ?: getString(R.string.details_null_lorem)
            binding.detailText.text = synopsis
            
            // The count is of all loaded episodes, not of the current page, and uses the chapters
            // text for manga.
            val countEpisodes = anime.episodes.size
            val isManga = anime.type == "Manga"
            binding.labelTwoText.text = if (isManga) getString(R.string.details_chapters, countEpisodes.toString()) else getString(R.string.details_episode, countEpisodes.toString())

            try {
                // The vote count is shown only when there is one; an empty string hides the label.
                if (anime.votes.isNullOrEmpty()) {
                    binding.labelSixText.visibility = View.GONE
                } else {
                    binding.labelSixText.text = "(${anime.votes} votos)"
                    binding.labelSixText.visibility = View.VISIBLE
                }

                if (isManga) {
                    val format = anime.formatType?.takeIf { it.isNotBlank() }
                    if (!format.isNullOrEmpty()) {
                        binding.labelSevenText.text = format
                        binding.labelSevenText.visibility = View.VISIBLE
                    } else {
                        binding.labelSevenText.text = "Manga"
                        binding.labelSevenText.visibility = View.VISIBLE
                    }
                    
                    // Blank, "0.0" and "N/A" count as no rating; manga without a rating shows the
                    // author without the rating icon, and "N/A" with it when there is no author
                    // either.
                    val rating = anime.rating?.takeIf { it.isNotBlank() && it != "0.0" && it != "N/A" }
                    if (rating != null) {
                        binding.labelThreeText.text = rating
                        binding.ratingIcon.visibility = View.VISIBLE
                    } else {
                        val author = anime.author?.takeIf { it.isNotBlank() }
                        if (!author.isNullOrEmpty()) {
                            binding.ratingIcon.visibility = View.GONE
                            binding.labelThreeText.text = anime.author
                        } else {
                            binding.ratingIcon.visibility = View.VISIBLE
                            binding.labelThreeText.text = "N/A"
                        }
                    }
                } else {
                    // Non-manga entries show their type, or "TV" when empty, and the rating, or
                    // "N/A" when empty or "0.0".
                    binding.labelSevenText.text = anime.type.takeIf { !it.isNullOrEmpty() } ?: "TV"
                    binding.labelSevenText.visibility = View.VISIBLE
                    binding.labelThreeText.text = anime.rating.takeIf { !it.isNullOrEmpty() && anime.rating != "0.0" } ?: "N/A"
                    binding.ratingIcon.visibility = View.VISIBLE
                }
                
                // Any exception while filling these labels is swallowed, leaving the rest of the
                // screen to be drawn.
                binding.labelNineText.text = anime.year ?: "?"
                binding.titleText.text = anime.status ?: "Anime"
            } catch (e: Exception) {}
            
        } else {
            // A partial bind shows only a loading text in place of the synopsis.
            binding.detailText.text = getString(R.string.loading_2)
        }

        // The placeholder covers loading, a failed load and a null URL alike.
        anime.image.let { url ->
            binding.poster.load(url) {
                crossfade(false); transformations(RoundedCornersTransformation(16f, 16f, 16f, 16f)); placeholder(R.drawable.placeholder); error(R.drawable.placeholder); fallback(R.drawable.placeholder)
            }
        }
        
        // The banner falls back to the poster image when empty and is always drawn blurred.
        val logo = anime.bannerImage.takeIf { !it.isNullOrEmpty() } ?: anime.image
        binding.bannerImage.load(logo) {
            crossfade(false); transformations(BlurTransformation(this@DetailActivity, 10f, 1f, 1))
        }

        if (full) {
            // Genres, related titles and episodes are bound only with full details; the related
            // section is hidden when the list is empty.
            binding.secondaryList.adapter = GenreListAdapter(anime.genres)
            
            val hasRelated = anime.related.isNotEmpty()
            if (hasRelated) {
                binding.gridList.adapter = AnimeAdapter(anime.related, DetailActionHandler(this, 0))
                binding.statusLayout.visibility = View.VISIBLE
            } else {
                binding.statusLayout.visibility = View.GONE
            }
            
            // An empty episode list disables the continue button and leaves the current episodes
            // and adapter as they are.
            if (anime.episodes.isNotEmpty()) {
                val currentEpisodes = episodes
                // A different episode count is treated as a new list; with the same count, only
                // field changes of matched episodes count as updates.
                val isNewAnime = currentEpisodes.size != anime.episodes.size
                // A change counts only when the new value is not blank and differs from the stored
                // one, so a blank field in the new data never clears a value already shown.
                val hasUpdates = !isNewAnime && full && run {
                    anime.episodes.any { newEp ->
                        val oldEp = currentEpisodes.find { it.episode == newEp.episode }
                        oldEp != null && (
                            (newEp.image.isNotBlank() && newEp.image != oldEp.image) ||
                            (!newEp.thumbnail.isNullOrBlank() && newEp.thumbnail != oldEp.thumbnail) ||
                            (!newEp.synopsis.isNullOrBlank() && newEp.synopsis != oldEp.synopsis) ||
                            (newEp.title.isNotBlank() && newEp.title != oldEp.title)
                        )
                    }
                }
                // Nothing loaded yet means a first load, even when the counts match.
                val isInitial = currentEpisodes.isEmpty()

                // On a first load or a new list the adapter is rebuilt and the list goes back to
                // page one.
                if (isInitial || isNewAnime) {
                    // Full reset for first load or new anime
                    currentEpisodes.clear()
                    currentEpisodes.addAll(anime.episodes)
                    adapter = null
                    pageOffset = 0

                    // Update pagination labels
                    if (currentEpisodes.size > pageSize) {
                        // The pagination bar is shown only when there are more than pageSize
                        // episodes: 120 episodes show "1 - 50", 30 hide the bar.
                        binding.contentLayout.visibility = View.VISIBLE; val end = if (pageSize <= currentEpisodes.size) pageSize else currentEpisodes.size; binding.labelOneText.text = "1 - $end"
                    } else { binding.contentLayout.visibility = View.GONE }

                    // The first page has at most pageSize episodes, fewer when the list is
                    // shorter.
                    val end = if (pageSize <= currentEpisodes.size) pageSize else currentEpisodes.size
                    val displayList = currentEpisodes.subList(0, end).toMutableList()

                    // Reads the activity's anime field rather than the parameter; callers set that
                    // field to the same object before calling.
                    adapter = EpisodeAdapter(
                        ArrayList(displayList), this.anime.image ?: "", this::anime.isInitialized && this.anime.type == "Manga", false, false,
                        DetailCallbackFunction(this, 0),
                        EpisodeWatchedHandler(this),
                        EpisodeClickHandler(this),
                        EpisodeSelectionToggler(this),
                        UiCallback(this, 1)
                    )
                    // A fresh layout manager and adapter are attached each time the list is
                    // rebuilt.
                    binding.primaryList.layoutManager = LinearLayoutManager(this)
                    binding.primaryList.setHasFixedSize(true)
                    binding.primaryList.adapter = adapter

                    // The new adapter gets the current watched and downloaded sets at once, since
                    // their observers only reach an adapter that already exists.
                    viewModel.watchedEpisodesLive.value?.let { adapter?.watchedEpisodes?.apply { clear(); addAll(it) }?.also { adapter?.notifyDataSetChanged() } }
                    viewModel.episodeNumbersLive.value?.let { adapter?.downloadedNumbers?.apply { clear(); addAll(it) }?.also { adapter?.notifyDataSetChanged() } }

                    // Current mode flags are copied in the order selection, mark-watched,
                    // download; a later active flag switches off the earlier ones in the adapter.
                    viewModel.subSelectedLive.value?.let { isSelected ->
                        adapter?.apply {
                            selectionMode = isSelected
                            if (isSelected) { markReadMode = false; downloadEnabled = false }
                            notifyItemRangeChanged(0, itemCount, "PAYLOAD_MODE_UPDATE")
                        }
                    }
                    viewModel.dubSelectedLive.value?.let { isRead ->
                        adapter?.apply {
                            markReadMode = isRead
                            if (isRead) { selectionMode = false; downloadEnabled = false }
                            notifyItemRangeChanged(0, itemCount, "PAYLOAD_MODE_UPDATE")
                        }
                    }
                    viewModel.rawSelectedLive.value?.let { isDownload ->
                        adapter?.apply {
                            downloadEnabled = isDownload
                            // Leaving download-enabled mode also clears the ids of downloads
                            // marked as in progress.
                            if (isDownload) { selectionMode = false; markReadMode = false } else downloadingIds.clear()
                            notifyItemRangeChanged(0, itemCount, "PAYLOAD_DOWNLOAD_MODE")
                        }
                    }
                } else if (hasUpdates) {
                    // Episodes are replaced by position, and only at indexes already in the list,
                    // so the list size stays the same.
                    anime.episodes.forEachIndexed { index, episode ->
                        if (index < currentEpisodes.size) currentEpisodes[index] = episode
                    }
                    // Only the current page is resubmitted, so the user stays on the same page.
                    val end = if (pageOffset + pageSize > currentEpisodes.size) currentEpisodes.size else pageOffset + pageSize
                    val displayList = currentEpisodes.subList(pageOffset, end).toCollection(ArrayList<Episode>())
                    adapter?.submitList(ArrayList(displayList))
                }
                // Runs after either path, and also when nothing changed, so the continue button
                // follows the latest episodes.
                updateNextEpisodeButton()
            } else { binding.materialButton.isEnabled = false; binding.materialButton.text = getString(R.string.saludo) }
        }
    }

    companion object {
        // Hasta 3 tareas concurrentes en el scope de IO
        val semaphore = Semaphore(3)
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        /**
         * Used by forceDetailRefresh as its retry argument and as the episode count when none are
         * loaded.
         */
        const val DEFAULT_INT_ZERO = 0
    }
}
