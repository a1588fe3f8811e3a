/*
 * Displays the pages of a manga chapter in a scrolling page list with a synced thumbnail strip, a
 * settings bottom sheet and a magnifier that follows the finger. The chapter list comes either
 * from EpisodeHolder, with the index and resume page taken from the intent, or, in offline mode,
 * from a coroutine that reads stored chapters on the IO dispatcher. loadEpisode asks the view
 * model to fetch pages, and the pageNames observer pushes them into both adapters and applies any
 * pending resume page. Read progress is saved on stop and before every chapter switch, and reader
 * and magnifier settings go both to view model LiveData and to Prefs.
 */
package com.belvidor.akiyama.ui.activities.manga

import androidx.core.view.WindowCompat
import app.adapters.PageAdapter
import app.adapters.PageListAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.ReadProgress
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.ReadProgressManager
import com.belvidor.akiyama.ui.activities.detail.DetailLayoutUpdater
import com.belvidor.akiyama.ui.custom.GlassMagnifierView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import dagger.hilt.android.AndroidEntryPoint
import app.binding.MangaReaderBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class MangaReaderActivity : MangaReaderBaseActivity() {
    val viewModel: MangaReaderViewModel by viewModels()
    lateinit var binding: MangaReaderBinding
    var anime: Anime? = null
    /**
     * Index into episodes of the chapter being read; nextEpisode, previousEpisode and the picker
     * change it, and each then calls loadEpisode.
     */
    var currentIndex: Int = DEFAULT_INDEX
    var episodes: List<Episode> = emptyList()
    /**
     * Page to jump to once pages arrive; -1 means none, and the pageNames observer resets it to -1
     * after using it.
     */
    var continueReadingPage: Int = -1
    lateinit var pageAdapter: PageListAdapter
    lateinit var thumbAdapter: PageAdapter
    var snapHelper: PagerSnapHelper? = null
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    lateinit var gestureDetector: GestureDetector
    /**
     * True while the top and bottom bars are hidden; toggleControls flips it and the sheet
     * callback clears it.
     */
    var controlsHidden = false
    /**
     * While true, every touch is consumed here and moves the magnifier instead of scrolling the
     * pages; it is cleared on finger up or cancel.
     */
    var magnifierActive = false
    /**
     * When true, saveReadProgress returns without saving; the online branch of loadEpisode sets it
     * back to false.
     */
    var skipProgressSave = false

    /**
     * With the magnifier enabled, every event goes to the gesture detector before the view tree,
     * so a long press is seen even while the page list is handling the touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (viewModel.magnifierEnabled.value == true) {
            gestureDetector.onTouchEvent(ev)

            // Ending the gesture closes the magnifier: the page list's parents may intercept
            // touches again, and the view fades and shrinks over 150 ms, becoming GONE only when
            // the animation ends.
            if (ev.actionMasked == MotionEvent.ACTION_UP ||
                ev.actionMasked == MotionEvent.ACTION_CANCEL
            ) {
                if (magnifierActive) {
                    magnifierActive = false
                    binding.pageList.requestDisallowInterceptTouchEvent(false)
                    val magnifier = binding.root.findViewById<GlassMagnifierView>(R.id.glassMagnifier)
                    magnifier.animate()
                        .alpha(0f)
                        .scaleX(0.8f)
                        .scaleY(0.8f)
                        .setDuration(150)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                magnifier.visibility = View.GONE
                            }
                        })
                        .start()
                }
            }

            // Because the flag was just cleared on up or cancel, that final event falls through to
            // the normal dispatch below, while the moves before it are consumed by the return
            // true.
            if (magnifierActive) {
                if (ev.actionMasked == MotionEvent.ACTION_MOVE) {
                    val magnifier = binding.root.findViewById<GlassMagnifierView>(R.id.glassMagnifier)
                    magnifier.touchX = ev.x
                    magnifier.touchY = ev.y
                    // Coordinates are always updated, but a redraw is only requested while the
                    // magnifier reports it is showing.
                    if (magnifier.isShowing) {
                        magnifier.invalidate()
                    }
                }
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /** Hands [event] to the default touch dispatch, skipping the magnifier handling above. */
    fun dispatchTouchEventToSuper(event: MotionEvent) {
        super.dispatchTouchEvent(event)
    }

    /**
     * Progress is saved before the index moves, so it is recorded for the chapter being left; with
     * 5 chapters and index 4, only the toast appears.
     */
    fun nextEpisode() {
        if (currentIndex < episodes.size - 1) {
            saveReadProgress()
            currentIndex++
            loadEpisode()
        } else {
            Toast.makeText(this, getString(R.string.no_hay_siguiente_contenido), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same order as nextEpisode; at index 0 nothing is saved and a toast is shown.
     */
    fun previousEpisode() {
        if (currentIndex > 0) {
            saveReadProgress()
            currentIndex--
            loadEpisode()
        } else {
            Toast.makeText(this, getString(R.string.no_hay_contenido_anterior), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = MangaReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        anime = intent.getParcelableExtra("anime-parcelable")
        val isOffline = intent.getBooleanExtra("IS_OFFLINE", false)

        // Online mode copies the holder's list with toList, so later changes to EpisodeHolder do
        // not affect this reader.
        if (!isOffline) {
            episodes = EpisodeHolder.episodes.toList()
            currentIndex = intent.getIntExtra("episode-index-parcelable", DEFAULT_INDEX)
            continueReadingPage = intent.getIntExtra("CONTINUE_READING_PAGE", -1)
        } else {
            // Offline mode rebuilds the Anime from plain extras, using an empty string for any
            // that are missing.
            val animeId = intent.getStringExtra("ANIME_ID") ?: ""
            val animeTitle = intent.getStringExtra("ANIME_TITLE") ?: ""
            val animeImage = intent.getStringExtra("ANIME_IMAGE") ?: ""
            anime = Anime(
                id = animeId,
                title = animeTitle,
                image = animeImage,
                type = "Manga"
            )
            lifecycleScope.launch {
                // Built here on the main thread, where the view model must be first created.
                val offlineChapters = OfflineChaptersCoroutine(viewModel, animeId)
                // The chapter list is read on IO and the rest runs back on the main thread; the
                // chapter whose id matches EPISODE_ID is opened, and if none matches, indexOfFirst
                // gives -1 and index 0 is used.
                episodes = withContext(Dispatchers.IO) {
                    offlineChapters.invoke()
                }
                val savedEpId = intent.getStringExtra("EPISODE_ID")
                val idx = episodes.indexOfFirst { it.id == savedEpId }
                currentIndex = if (idx >= 0) idx else DEFAULT_INDEX
                // Offline mode loads here because the chapter list is not ready when onCreate
                // finishes.
                loadEpisode()
            }
        }

        pageAdapter = PageListAdapter(BottomSheetStateHandler(this))
        // Tapping a thumbnail puts that page's top at the top of the page list and highlights it.
        thumbAdapter = PageAdapter { position ->
            (binding.pageList.layoutManager as? LinearLayoutManager)
                ?.scrollToPositionWithOffset(position, 0)
            thumbAdapter.setCurrentPage(position)
        }

        binding.pageList.adapter = pageAdapter
        // No item animator, so the full-list refreshes below show no change animations.
        binding.pageList.itemAnimator = null

        binding.thumbList.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.thumbList.adapter = thumbAdapter

        binding.pageList.addOnScrollListener(ProgressScrollListener(this))
        // Keeps the thumbnail highlight and scroll position on the first visible page; a position
        // of -1, when nothing is visible, is ignored.
        binding.pageList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                val lm = recyclerView.layoutManager as? LinearLayoutManager
                    ?: return
                val pos = lm.findFirstVisibleItemPosition()
                if (pos >= 0) {
                    thumbAdapter.setCurrentPage(pos)
                    binding.thumbList.smoothScrollToPosition(pos)
                }
            }
        })

        // Long presses found by this detector are what open the magnifier during
        // dispatchTouchEvent.
        gestureDetector = GestureDetector(
            this,
            MangaReaderLongPressListener(this)
        )

        val magnifierView = binding.root.findViewById<GlassMagnifierView>(R.id.glassMagnifier)
        magnifierView.targetView = binding.pageList

        bottomSheetBehavior = BottomSheetBehavior.from(binding.root.findViewById<View>(R.id.settingsSheet))
        // The settings sheet starts hidden and is opened only through the sheet button.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        val swAutoNext = binding.root.findViewById<SwitchMaterial>(R.id.swAutoNext)
        val lnModeSelector = binding.root.findViewById<LinearLayout>(R.id.lnModeSelector)
        val lnSizeSelector = binding.root.findViewById<LinearLayout>(R.id.lnSizeSelector)
        val lnColorSelector = binding.root.findViewById<LinearLayout>(R.id.lnColorSelector)
        val lnBgSelector = binding.root.findViewById<LinearLayout>(R.id.lnBgSelector)
        val lnAutoChapter = binding.root.findViewById<View>(R.id.lnAutoChapter)
        val sheetOption2 = binding.root.findViewById<View>(R.id.sheetOption2)
        val sheetOption3 = binding.root.findViewById<View>(R.id.sheetOption3)
        val swMagnifier = binding.root.findViewById<SwitchMaterial>(R.id.swMagnifier)
        val sliderZoom = binding.root.findViewById<Slider>(R.id.sliderZoom)
        val sliderSize = binding.root.findViewById<Slider>(R.id.sliderSize)
        // The auto-next switch is handled by MangaSwitchListener; saveReaderPrefs later reads its
        // state as tapToTurn.
        swAutoNext.setOnCheckedChangeListener(MangaSwitchListener(this))
        swMagnifier.setOnCheckedChangeListener { _, _ ->  }
        // Magnifier settings are saved only when a slider drag ends, not on every value change.
        sliderZoom.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {}

            override fun onStopTrackingTouch(slider: Slider) {
                saveMagnifierPrefs()
            }
        })
        sliderSize.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {}

            override fun onStopTrackingTouch(slider: Slider) {
                saveMagnifierPrefs()
            }
        })
        lnModeSelector.setOnClickListener { v ->  }
        // The four mode buttons set read modes 0 to 3; DetailLayoutUpdater highlights the chosen one.
        binding.root.findViewById<View>(R.id.btn_layout_single_page).setOnClickListener { setReadMode(0) }
        binding.root.findViewById<View>(R.id.btn_layout_double_page).setOnClickListener { setReadMode(1) }
        binding.root.findViewById<View>(R.id.btn_layout_double_page_v2).setOnClickListener { setReadMode(2) }
        binding.root.findViewById<View>(R.id.btn_layout_strip).setOnClickListener { setReadMode(3) }
        lnSizeSelector.setOnClickListener { v ->  }
        lnColorSelector.setOnClickListener { v ->  }
        lnBgSelector.setOnClickListener(MangaClickListener(this, 0))
        lnAutoChapter.setOnClickListener { v ->  }
        sheetOption2.setOnClickListener { v ->  }
        sheetOption3.setOnClickListener { v ->  }
        binding.backButton.setOnClickListener { finish() }
        binding.tabButton.setOnClickListener { nextEpisode() }
        binding.sheetButton.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Shows the current chapter title in a toast; nothing happens if currentIndex is out of
        // range.
        binding.filterButton.setOnClickListener {
            val episode = episodes.getOrNull(currentIndex) ?: return@setOnClickListener
            Toast.makeText(this, getString(R.string.nsfw_filter_content, episode.title ?: ""), Toast.LENGTH_SHORT).show()
        }
        // Choosing a chapter in the picker saves progress for the old one before switching, as the
        // next and previous buttons do.
        binding.titleText.setOnClickListener { EpisodePickerDialog.show(this, episodes) { selectedIndex ->
            saveReadProgress()
            currentIndex = selectedIndex
            loadEpisode()
        } }
        bottomSheetBehavior.addBottomSheetCallback(MangaReaderSheetCallback(this))
        // If the sheet is hidden while the bars are hidden, the bars come back at once at full
        // opacity, without the fade used by toggleControls.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                bottomSheet: View,
                newState: Int
            ) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (controlsHidden) {
                        controlsHidden = false
                        binding.bottomControls.alpha = 1f
                        binding.bottomControls.visibility = View.VISIBLE
                        binding.topControls.alpha = 1f
                        binding.topControls.visibility = View.VISIBLE
                    }
                }
            }

            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float
            ) {
            }
        })

        // Both adapters are refreshed in full; the counter shows the first page of the total, so
        // 12 pages give 1 and 12, and an empty list gives 0 and 0.
        viewModel.pageNames.observe(this) { pages ->
            pageAdapter.pages = pages
            pageAdapter.notifyDataSetChanged()
            thumbAdapter.pages = pages
            thumbAdapter.notifyDataSetChanged()
            binding.pageCount.text = getString(R.string.manga_page_count, if (pages.isEmpty()) 0 else 1, pages.size)

            // The resume page is used only if it fits the loaded pages, and it is reset so later
            // chapter loads start at the top; a value such as 7 with only 5 pages is left in
            // place. The scroll is posted so it runs after the list has laid out the new data.
            if (continueReadingPage in pages.indices) {
                val pagePos = continueReadingPage
                continueReadingPage = -1
                binding.pageList.post {
                    (binding.pageList.layoutManager as? LinearLayoutManager)
                        ?.scrollToPositionWithOffset(pagePos, 0)
                }
                binding.thumbList.smoothScrollToPosition(pagePos)
                thumbAdapter.setCurrentPage(pagePos)
            }
        }

        // INVISIBLE rather than GONE keeps the list's layout while pages load.
        viewModel.readerState.observe(this) { state ->
            binding.pageList.visibility = if (state == LoadState.LOADING) View.INVISIBLE else View.VISIBLE
        }

        viewModel.readMode.observe(this) { mode -> DetailLayoutUpdater(this, 2).invoke(mode) }
        viewModel.backgroundColor.observe(this) { color ->
            binding.root.setBackgroundColor(color)
        }

        viewModel.magnifierEnabled.observe(this) { enabled -> MangaReaderUpdateLambda(0, this).invoke(enabled) }
        viewModel.magnifierZoom.observe(this) { zoom ->
        }
        viewModel.magnifierSize.observe(this) { size -> MagnifierSizeListener(this).invoke(size) }

        // Online chapters load only after every observer above is registered, so the first page
        // list and resume page are handled.
        if (!isOffline) loadEpisode()

        val bulkAnime = anime
        val bulkAnimeId = bulkAnime?.id
        if (bulkAnimeId != null) {
            // Runs in the view model's scope on IO, so the work is not bound to this activity's
            // lifecycle.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                loadWatchedChapters(viewModel, bulkAnimeId)
            }
        }
    }

    /**
     * Progress is saved whenever the reader leaves the foreground, including before it finishes.
     */
    override fun onStop() {
        super.onStop()
        saveReadProgress()
    }

    /**
     * The offline flag is read from the intent on each call, so the branch always matches how the
     * activity was started.
     */
    fun loadEpisode() {
        val isOffline = intent.getBooleanExtra("IS_OFFLINE", false)
        if (isOffline) {
            if (episodes.isEmpty() || currentIndex !in episodes.indices) return
            val ep = episodes[currentIndex]
            val title = ep.title
            // Offline chapters titled empty or "Episode ..." in any case are shown as "Chapter"
            // plus the number; a title "Episode 3" on chapter 3 becomes "Chapter 3".
            val label = if (title.isNullOrEmpty() || title.startsWith("Episode ", ignoreCase = true)) {
                "Chapter ${ep.episode}"
            } else title
            binding.titleText.text = label
            // For offline chapters videoUrl holds the chapter's storage path; if it is null, the
            // title is set but no pages load.
            val chapterPath = ep.videoUrl ?: return
            viewModel.readerState.value = LoadState.LOADING
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                loadOfflineChapterPages(chapterPath, this@MangaReaderActivity, viewModel)
            }
            return
        }
        if (episodes.isEmpty() || currentIndex !in episodes.indices) return
        skipProgressSave = false
        val episode = episodes[currentIndex]
        viewModel.readerState.value = LoadState.LOADING
        // The loading coroutine runs in viewModelScope, which uses the main dispatcher unless told
        // otherwise.
        viewModel.viewModelScope.launch {
            LoadChapterPagesCoroutine(viewModel, episode.id).invoke()
        }
    }

    /**
     * Hiding the bars also hides the settings sheet; showing them leaves the sheet as it is.
     */
    fun toggleControls() {
        controlsHidden = !controlsHidden
        val targetAlpha = if (controlsHidden) 0f else 1f

        if (controlsHidden) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // Each bar is made visible when a fade-in starts and GONE when a fade-out ends; both
        // listeners read controlsHidden when they fire, so a second toggle during the 250 ms fade
        // sets the visibility for the newest state.
        binding.bottomControls.animate()
            .alpha(targetAlpha)
            .setDuration(250)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (!controlsHidden) binding.bottomControls.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.bottomControls.visibility =
                        if (controlsHidden) View.GONE else View.VISIBLE
                }
            })

        binding.topControls.animate()
            .alpha(targetAlpha)
            .setDuration(250)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (!controlsHidden) binding.topControls.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.topControls.visibility =
                        if (controlsHidden) View.GONE else View.VISIBLE
                }
            })
    }

    /**
     * A missing read mode becomes 2 and a missing background color becomes 0, and those values are
     * written back to the view model and then to Prefs.
     */
    fun saveReaderPrefs() {
        val swAutoNext = binding.root.findViewById<SwitchMaterial>(R.id.swAutoNext)
        val readMode = viewModel.readMode.value ?: 2
        val autoNext = swAutoNext.isChecked
        val bgColor = viewModel.backgroundColor.value ?: 0
        viewModel.readMode.value = readMode
        viewModel.tapToTurn.value = autoNext
        viewModel.backgroundColor.value = bgColor
        Prefs.mangaReadMode = readMode
        Prefs.mangaTapToTurn = autoNext
        Prefs.mangaBgColor = bgColor
    }

    /**
     * Reads the switch and both sliders as they are now and pushes them to the view model, which
     * triggers the magnifier observers, and then to Prefs.
     */
    fun saveMagnifierPrefs() {
        val swMagnifier = binding.root.findViewById<SwitchMaterial>(R.id.swMagnifier)
        val sliderZoom = binding.root.findViewById<Slider>(R.id.sliderZoom)
        val sliderSize = binding.root.findViewById<Slider>(R.id.sliderSize)
        val enabled = swMagnifier.isChecked
        val zoom = sliderZoom.value
        val size = sliderSize.value
        viewModel.magnifierEnabled.value = enabled
        viewModel.magnifierZoom.value = zoom
        viewModel.magnifierSize.value = size
        Prefs.mangaMagnifierEnabled = enabled
        Prefs.mangaMagnifierZoom = zoom
        Prefs.mangaMagnifierSize = size
    }

    /**
     * The mode goes into the view model first so saveReaderPrefs stores it rather than its
     * default.
     */
    fun setReadMode(mode: Int) {
        viewModel.readMode.value = mode
        saveReaderPrefs()
    }

    /**
     * Saves nothing if the skip flag is set, the manga or its id is missing, currentIndex is out
     * of range, the list has no LinearLayoutManager, or there are no pages.
     */
    fun saveReadProgress() {
        if (skipProgressSave) return
        val a = anime ?: return
        val animeId = a.id ?: return
        val episode = episodes.getOrNull(currentIndex) ?: return
        val lm = binding.pageList.layoutManager as? LinearLayoutManager ?: return
        // The first visible page is stored as the current page; -1, when nothing is visible,
        // becomes 0.
        val currentPage = lm.findFirstVisibleItemPosition().takeIf { it >= 0 } ?: 0
        val total = pageAdapter.pages.size
        if (total == 0) return

        val title = episode.title
        // An empty or null title is replaced by the chapter_format string built from the chapter
        // number.
        val episodeName = if (!title.isNullOrEmpty()) title else getString(R.string.chapter_format, episode.episode)

        ReadProgressManager.saveProgress(
            this,
            ReadProgress(
                mangaId = animeId,
                mangaTitle = a.title ?: "",
                chapterId = episode.id,
                chapterTitle = episodeName,
                chapterIndex = currentIndex,
                image = a.image ?: "",
                currentPage = currentPage,
                totalPages = total
            )
        )
    }

    companion object {
        /**
         * Chapter index used when the intent gives none or an offline chapter id is not found.
         */
        private const val DEFAULT_INDEX = 0
    }
}
