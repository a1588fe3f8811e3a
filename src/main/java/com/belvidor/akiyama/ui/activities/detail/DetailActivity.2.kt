package com.belvidor.akiyama.ui.activities.detail

import android.app.NotificationChannel
import android.app.NotificationManager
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import coil.load
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.belvidor.akiyama.ui.common.Status
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ContentScreenBinding
import app.adapters.EpisodeAdapter
import app.schedule2.BlurTransformation
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Semaphore
import app.seasons.SeasonAdapter

@AndroidEntryPoint
class DetailActivity : DetailActivityBase() {

    /**
     * These are shared by every DetailActivity instance and are not cancelled when an activity is
     * destroyed.
     */
    companion object {
        // Hasta 3 tareas concurrentes en el scope de IO
        val semaphore = Semaphore(3)
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    private val viewModel: DetailViewModel by viewModels()
    private lateinit var binding: ContentScreenBinding
    private var adapter: EpisodeAdapter? = null
    private lateinit var anime: Anime
    private val episodes = ArrayList<Episode>()
    private var isFetchingDetails = false
    private var isSearching = false
    private var adCallback: (() -> Unit)? = null

    private val requestCounter = AtomicInteger(0)

    private var pageOffset = 0
    private val pageSize: Int
    private var fetchJob: Job? = null
    private var loadJob: Job? = null
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. The result is ignored.
     */
    private val adLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Notification channels exist only from API 26. Creating a channel with an existing id on
        // every onCreate does not create a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.download_channel_name)
            val channel = NotificationChannel("downloads", name, NotificationManager.IMPORTANCE_LOW)
            channel.setShowBadge(false)
            channel.setSound(null, null)
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
        }
        // The window resizes when the keyboard opens, so the search field can stay above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // 1. Manejo del botón físico Atrás
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Each press unwinds one state, in this order: the NSFW overlay, adCallbackLive,
                // rawSelectedLive, then subSelectedLive. Only when none of them is active does the
                // press reach the default back handling.
                if (binding.nsfwOverlay.visibility == View.VISIBLE) {
                    finish()
                } else if (viewModel.adCallbackLive.value == true) {
                    viewModel.setRawSelected(false)
                } else if (viewModel.rawSelectedLive.value == true) {
                    viewModel.setSubSelected(false)
                } else if (viewModel.subSelectedLive.value == true) {
                    viewModel.setDubSelected(false)
                } else {
                    // Disabling this callback before re-dispatching lets the press fall through to
                    // the next handler, which by default finishes the activity. Without it,
                    // onBackPressed would call this same callback again. It is re-enabled so the
                    // next press is intercepted again.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
        // 2. Inflar binding
        binding = ContentScreenBinding.bind(layoutInflater.inflate(R.layout.content_screen, null))
        setContentView(binding.rootLayout)
        // Content is laid out behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding.mediaRouteButton.visibility = View.GONE
        // 3. Botón de descarga: entra en modo descarga
        binding.btnDownload.setOnClickListener {
            viewModel.setRawSelected(true)
        }
        // 4. Obtener datos del Intent
        val mainContent: MainScreenContent? = intent.getParcelableExtra("main-content-parcelable")
        val animeParcelable: Anime? = intent.getParcelableExtra("anime-parcelable")

        // 5. Textos localizados
        binding.tvAlternativeTitles.text = getString(R.string.alternative_titles_label)
        binding.tvEpisodesTitle.text = getString(R.string.episodes_label)
        binding.tvRecommendedTitle.text = getString(R.string.recommended_anime_label)
        // English languages get a fixed title in place of the localized string.
        if (Prefs.language == AppLanguage.ENGLISH || Prefs.language == AppLanguage.ENGLISH_V2) {
            binding.tvRecommendedTitle.text = "Recommended"
        }

        // 6. RENDER INMEDIATO (Lo que se ve al entrar)
        if (animeParcelable != null) {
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
        viewModel.loadingState.observe(this) { state ->
            when (state) {
                Status.Loading -> {
                    binding.loadingLayout.visibility = View.VISIBLE
                    // This avoids restarting the rotation on repeated Loading emissions, which
                    // would make the spinner jump.
                    if (binding.ivLoading.animation == null) binding.ivLoading.startAnimation(
                        AnimationUtils.loadAnimation(
                            this,
                            R.anim.rotate_infinite
                        )
                    )
                    binding.layoutError.root.visibility = View.GONE
                }

                Status.Success -> {
                    binding.loadingLayout.visibility = View.GONE
                    binding.ivLoading.clearAnimation()
                    binding.layoutError.root.visibility = View.GONE
                }

                Status.Error -> {
                    binding.loadingLayout.visibility = View.GONE
                    binding.ivLoading.clearAnimation()
                    binding.layoutError.root.visibility = View.VISIBLE
                }

                else -> {
                    binding.loadingLayout.visibility = View.GONE
                    binding.ivLoading.clearAnimation()
                    binding.layoutError.root.visibility = View.GONE

                }
            }
        }

        viewModel.nsfwFilterLive.observe(this) {

            // A null value in this LiveData throws here. The same applies to every `!!` in the
            // observers below.
            val showNsfw = it!!

            if (showNsfw && Prefs.nsfwFilter) {

                binding.nsfwOverlay.visibility = View.VISIBLE

                // An empty or null banner falls back to the cover image.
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

        viewModel.seasonInfosLive.observe(this) { seasonInfos ->
            if (seasonInfos != null) {
                // The label and section are shown only for more than one season. For a one-item
                // list, seasonsLayout visibility is left as it was, but the adapter is still set.
                if (seasonInfos.size > 1) {
                    binding.seasonsLayout.visibility = View.VISIBLE
                    // This falls back to the first entry when none is flagged current. The size
                    // check guarantees first() has an element.
                    val current = seasonInfos.find { it.isCurrent } ?: seasonInfos.first()
                    binding.tvSeasonLabel.text = when (current.type) {
                        "MOVIE" -> getString(R.string.season_movie)
                        "OVA", "SPECIAL" -> getString(R.string.season_ova)
                        else -> {
                            // Temporadas de TV con el mismo número: se muestra la parte
                            val tvCount = seasonInfos.count {
                                // If two TV entries share seasonNumber 2, the label shows season 2
                                // with the current partNumber. If only one does, it shows the
                                // plain season label.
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
                // A picked season is loaded with only its id and title. The image stays empty
                // until the loaded details replace anime.
                binding.rvSeasons.adapter = SeasonAdapter(seasonInfos) { selected ->
                    val seasonToLoad = com.belvidor.akiyama.data.models.content.Anime(
                        id = selected.animeId,
                        title = selected.title,
                        image = ""
                    )
                    viewModel.loadAnime(seasonToLoad, false)
                }
                // This listener is reassigned on every emission and replaces the previous one.
                binding.tvSeasonLabel.setOnClickListener {
                    binding.rvSeasons.visibility =
                        if (binding.rvSeasons.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            } else {
                binding.seasonsLayout.visibility = View.GONE
            }
        }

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
                // The pulse grows to 1.2x over 100 ms, then returns to 1x over 100 ms. It runs
                // only when the anime becomes a favorite.
                binding.btnFavorite.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100L).withEndAction {
                    binding.btnFavorite.animate().scaleX(1f).scaleY(1f).setDuration(100L).start()
                }
            }
        }

        viewModel.watchedEpisodesLive.observe(this) { episodes ->
            if (viewModel.rawSelectedLive.value == true) {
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

        viewModel.episodeNumbersLive.observe(this) { episodes ->
            if (viewModel.subSelectedLive.value != true) {
                adapter?.let { u1 ->
                    u1.downloadedNumbers.clear()
                    u1.downloadedNumbers.addAll(episodes!!)
                    u1.notifyDataSetChanged()
                }
                updateNextEpisodeButton()
            }
        }

        viewModel.subSelectedLive.observe(this) {
            val isSelecting = it!!
            adapter?.let { u1 ->
                u1.selectionMode = isSelecting
                if (isSelecting) {
                    u1.downloadEnabled = false
                    u1.downloadMode = false
                }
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
                binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.selection_toolbar))
                binding.toolbar.animate().alpha(1f).setDuration(200L).start()
                binding.btnSelectionMode.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200L).start()
            } else {
                binding.btnNextEpisode.visibility = View.VISIBLE
                // The toolbar background is cleared only if no other mode still needs the
                // selection color. The same rule applies in the other two mode observers.
                if (viewModel.rawSelectedLive.value != true && viewModel.adCallbackLive.value != true) {
                    binding.toolbar.setBackgroundColor(0)
                }
                binding.btnSelectionMode.animate().scaleX(1f).scaleY(1f).setDuration(200L).start()
                updateNextEpisodeButton()
            }
        }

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
                binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.selection_toolbar))
                binding.toolbar.animate().alpha(1f).setDuration(200L).start()
            } else {
                binding.btnSelectionMode.visibility = View.VISIBLE
                binding.btnNextEpisode.visibility = View.VISIBLE
                if (viewModel.subSelectedLive.value != true && viewModel.adCallbackLive.value != true) {
                    binding.toolbar.setBackgroundColor(0)
                }
                updateNextEpisodeButton()
            }
        }

        viewModel.adCallbackLive.observe(this) {
            val isDownloadMode = it!!
            // anime is unset when the intent carries neither extra. In that case it is treated as
            // not a manga.
            val isManga = ::anime.isInitialized && anime.type == "Manga"
            adapter?.let { u1 ->
                u1.downloadMode = isDownloadMode
                if (isDownloadMode) {
                    u1.selectionMode = false
                    u1.downloadEnabled = false
                } else {
                    // Leaving download mode discards the current download selection.
                    u1.downloadSelection.clear()
                }
                u1.notifyItemRangeChanged(0, u1.itemCount, "PAYLOAD_DOWNLOAD_MODE")
            }
            if (isDownloadMode) {
                binding.btnSelectionMode.visibility = View.GONE
                binding.btnNextEpisode.visibility = View.GONE
                binding.btnDownload.visibility = View.GONE
                binding.toolbar.visibility = View.GONE
                binding.downloadToolbar.visibility = View.VISIBLE
                binding.downloadToolbar.animate().alpha(1f).setDuration(200L).start()
                // Los mangas no tienen calidad ni audio
                val spinnerVisibility = if (isManga) View.GONE else View.VISIBLE
                binding.spinnerQuality.visibility = spinnerVisibility
                binding.spinnerAudio.visibility = spinnerVisibility
            } else {
                binding.btnSelectionMode.visibility = if (isManga) View.GONE else View.VISIBLE
                binding.btnNextEpisode.visibility = View.VISIBLE
                binding.btnDownload.visibility = if (isManga) View.GONE else View.VISIBLE
                binding.toolbar.visibility = View.VISIBLE
                binding.downloadToolbar.visibility = View.GONE
                if (viewModel.subSelectedLive.value != true && viewModel.rawSelectedLive.value != true) {
                    binding.toolbar.setBackgroundColor(0)
                }
                updateNextEpisodeButton()
            }
        }

        // Episodes are matched by episode number, and updates for numbers not in episodes are
        // ignored. With pageOffset 20 and pageSize 20, indices 20..39 are visible. An update at
        // index 25 triggers a redraw, while one at index 45 only updates the backing list.
        viewModel.selectedEpisodeLive.observe(this) { updatedList ->
            var needsUiRedraw = false

            // 1. Siempre actualizamos nuestra "memoria de respaldo"
            for (ep in updatedList!!) {
                val index = episodes.indexOfFirst { it.episode == ep.episode }
                if (index != -1) {
                    episodes[index] = ep

                    // ¿Este episodio está visible en la página actual?
                    if (index >= pageOffset && index < pageOffset + pageSize) {
                        needsUiRedraw = true
                    }
                }
            }

            // 2. Solo redibujamos si hubo un cambio real y NO estamos buscando
            if (needsUiRedraw && !isSearching) {
                // This keeps the last, partial page in range. With 45 episodes, offset 40 and size
                // 20, the end index is 45.
                val endIndex = (pageOffset + pageSize).coerceAtMost(episodes.size)

                // Copia de la página visible
                val safeList = ArrayList(episodes.subList(pageOffset, endIndex))

                // subList is a view over episodes, so the visible page is copied before being
                // handed to the adapter. Later writes to episodes then can't change the list it
                // received.
                adapter?.submitList(ArrayList(safeList))
            }
        }

        binding.layoutError.root.findViewById<View>(R.id.btnCloseNsfw)?.setOnClickListener {
            val intent = android.content.Intent(
                this,
                com.belvidor.akiyama.ui.activities.settings.SettingsActivity::class.java
            )
            startActivity(intent)
        }

        binding.btnOptions.setOnClickListener {
            if (binding.optionsCard.visibility == View.VISIBLE) hideOptionsPanel()
            else {
                binding.optionsCard.alpha = 0f
                binding.optionsCard.visibility = View.VISIBLE
                binding.optionsCard.animate().alpha(1f).setDuration(150L).start()
                binding.btnOptions.animate().rotation(90f).start()
            }
        }

        // Any scroll closes the options panel.
        binding.scrollView.setOnScrollChangeListener { _, _, _, _, _ ->
            hideOptionsPanel()
        }

        binding.btnFavorite.setOnClickListener {
            FavoriteDialog(this, anime, viewModel).showStatusSelectionSheet()
        }

        binding.tvAlternativeTitles.setOnClickListener {
            viewModel.toggleAlternativeTitlesExpanded()
        }

        // Botón Atrás
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.btnMarkWatched.setOnClickListener {
            viewModel.setSubSelected(true)
        }

        binding.btnSelectionMode.setOnClickListener {
            viewModel.setDubSelected(viewModel.subSelectedLive.value != true)
        }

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
        binding.spinnerQuality.adapter = adapterSpinner
        // The second quality entry is selected by default.
        binding.spinnerQuality.setSelection(1)
        val adapterSpinnerb = ArrayAdapter(this, R.layout.spinner_selected_item, audio)
        adapterSpinnerb.setDropDownViewResource(R.layout.spinner_dropdown_item)
        // "DUB" selects the second audio entry. Any other preference selects the first.
        val audioSelection = if (Prefs.preferredAudio == "DUB") 1 else 0
        binding.spinnerAudio.let {
            it.adapter = adapterSpinnerb
            it.setSelection(audioSelection)
        }

        binding.downloadToolbar.setNavigationOnClickListener {
            viewModel.setRawSelected(false)
        }

        binding.btnNextEpisode.setOnClickListener {
            viewModel.playNextEpisode(this)
        }

        binding.optionsItemTop.setOnClickListener {
            hideOptionsPanel()
        }
        binding.optionsItemCenter.setOnClickListener {
            hideOptionsPanel()
        }
        binding.optionsItemBottom.setOnClickListener {
            hideOptionsPanel()
        }

        // isSearching follows focus, so text changes reach filterEpisodes only while the field is
        // focused.
        binding.etSearch.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            this.isSearching = hasFocus
        }

        binding.btnSearch.setOnClickListener {
            if (binding.etSearch.text.toString().isEmpty()) {
                binding.etSearch.requestFocus()
            } else {
                binding.etSearch.setText("")
            }
        }
        binding.etSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filterEpisodes(v.text.toString())
                true
            } else {
                false
            }
        }

        binding.etSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Nos aseguramos de que solo llegue aquí si estamos en modo búsqueda
                if (isSearching) {
                    filterEpisodes(s.toString())
                }
            }

            override fun afterTextChanged(s: android.text.Editable?) {}
        })

        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        val esTelevision = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

        // On television devices, or with an ad-free state active, the counter is neither read nor
        // changed.
        if (!esTelevision && !Prefs.isAnyAdFreeActive) {
            // Contador: ¿Cuántas veces ha entrado a DetailActivity?
            val openCount = Prefs.detailOpenCount

            // The open counter cycles as follows. The first open moves it from 0 to 2, and later
            // opens add 1. An open that sees 5 or more shows a regular ad and resets it to 1. So
            // the ad shows on the 5th, 10th, 15th open, and so on.
            if (openCount == 0) {
                // Primera vez: guardamos el 2
                Prefs.detailOpenCount = 2
            } else if (openCount >= 5) {
                Prefs.detailOpenCount = 1
                // Reseteamos contador y mostramos ad regular (no recompensado)
                val adIntent = Intent(this, AdVisualizerActivity::class.java).apply {
                    putExtra("extra_placement_id", "regular")
                    putExtra("extra_is_rewarded", false)
                }
                startActivity(adIntent)
            } else {
                // Si no ha llegado a 5, solo sumamos uno al contador
                Prefs.detailOpenCount = openCount + 1
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Si ya tenemos el anime cargado, refrescamos el estado
        if (::anime.isInitialized) {
            viewModel.refreshAnime()
        }
    }

    fun hideOptionsPanel() {
        if (binding.optionsCard.visibility == View.VISIBLE) {
            // Visibility changes in the end action so the fade can finish first. INVISIBLE keeps
            // the layout space, and it counts as hidden for the VISIBLE checks.
            binding.optionsCard.animate().alpha(0f).setDuration(150L).withEndAction {
                binding.optionsCard.visibility = View.INVISIBLE
            }.start()
            binding.btnOptions.animate().rotation(0f).start()
        }
    }
}
