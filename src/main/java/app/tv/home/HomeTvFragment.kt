/*
 * Builds the TV home screen. On view creation it asks the HomeViewModel to load every HomeSection
 * and observes the continue-watching list and four section lists. It also wires the navigation bar
 * buttons and the focus listeners that keep a focused row scrolled into view, and starts three
 * background AniList-style fetches. Focus listeners are kept in fields and maps so that
 * onDestroyView can remove them before the binding is cleared. openContent turns a
 * MainScreenContent into either a details-activity launch or a server-selection sheet, and it
 * normalises the id differently per language preference. The companion holds the GraphQL request
 * helper and the JSON pickers for cover image and title.
 */
package app.tv.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.TvCustomHomeBinding
import app.common.SectionUpdateAction
import app.diskcache.UiCallback
import app.scroll.MainScrollChangeListener
import app.tasks.FocusRunnable
import app.tv.launcher.ServerSelectionSheet
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.detail.MultiActionClickListener
import com.belvidor.akiyama.ui.activities.detail.SearchOpenClickListener
import com.belvidor.akiyama.ui.activities.main.fragments.home.CallbackOrLaunchAction
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeViewModel
import com.belvidor.akiyama.ui.activities.main.fragments.home.RecentListAction
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeSection
import com.belvidor.akiyama.data.utils.WatchProgressManager
import kotlin.jvm.internal.Ref
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Hilt injects into this fragment, which lets viewModels supply the HomeViewModel. The fragment
 * owns the binding and all focus listeners only between onCreateView and onDestroyView.
 */
@AndroidEntryPoint
class HomeTvFragment : HiltHomeTvFragment() {

    /**
     * Scoped to the fragment rather than its view, so the model and its viewModelScope outlive a
     * destroyed view and are shared with the next one.
     */
    val viewModel by viewModels<HomeViewModel>()

    /**
     * Non-null only from onCreateView until onDestroyView; any other time it is null.
     */
    var _binding: TvCustomHomeBinding? = null
    /**
     * Throws if read while _binding is null, so every caller that touches views must run while the
     * view exists.
     */
    val binding get() = _binding!!


    /**
     * Stays -1 until showMainContent first runs; once it is 0, later calls to showMainContent
     * return immediately.
     */
    var heroState: Int = -1 // -1 unknown, 0 main content
    /**
     * While true, moveNavBar returns without changing the nav bar translation.
     */
    var isTranslationLocked: Boolean = false
    // Focus listeners
    var sectionFocusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null
    /**
     * Set in onViewCreated and removed and nulled in onDestroyView, so at most one nav-bar
     * listener is tracked at a time.
     */
    private var navBarFocusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null
    /**
     * Keyed by row.id: attaching a row again first removes the listener stored under that id, so
     * each id keeps one tracked listener.
     */
    val rowFocusListeners = HashMap<Int, ViewTreeObserver.OnGlobalFocusChangeListener>()
    /**
     * Same keying and replacement rule as rowFocusListeners, filled by attachCardFocus.
     */
    val cardFocusListeners = HashMap<Int, ViewTreeObserver.OnGlobalFocusChangeListener>()

    var lastUpdateTime: Long = 0

    /**
     * Only inflates and binds; all wiring happens in onViewCreated, after _binding is available.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_tv_custom_home, container, false)
        _binding = TvCustomHomeBinding.bind(root)
        return root
    }

    override fun onDestroyView() {
        // Eliminar listener de foco global y otros listeners antes de perder la referencia al ViewBinding
        // The view has already left the window here, so the listeners are taken off the window's
        // observer.
        val windowObserver = activity?.window?.decorView?.viewTreeObserver
        sectionFocusListener?.let { listener ->
            windowObserver?.removeOnGlobalFocusChangeListener(listener)
        }
        // Nulled so the next onViewCreated does not try to remove a listener that belonged to the
        // destroyed view.
        sectionFocusListener = null
        navBarFocusListener?.let { windowObserver?.removeOnGlobalFocusChangeListener(it) }
        navBarFocusListener = null

        rowFocusListeners.forEach { (_, listener) ->
            windowObserver?.removeOnGlobalFocusChangeListener(listener)
        }
        // Clearing both maps lets a recreated view start with empty entries instead of stale
        // listeners.
        rowFocusListeners.clear()

        cardFocusListeners.forEach { (_, listener) ->
            windowObserver?.removeOnGlobalFocusChangeListener(listener)
        }
        cardFocusListeners.clear()

        // Cleared before super so nothing can reach the old views through binding once they are
        // gone.
        _binding = null
        super.onDestroyView()
    }

    /**
     * FOCUS_AFTER_DESCENDANTS lets the cards inside the row take focus before the RecyclerView
     * itself. Any earlier listener for the same id is removed first, so calling this twice leaves
     * one active listener.
     */
    fun attachRowFocus(row: RecyclerView, scrollView: NestedScrollView) {
        row.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
        rowFocusListeners[row.id]?.let { row.viewTreeObserver.removeOnGlobalFocusChangeListener(it) }
        val listener = FocusScrollListener(this, row, scrollView)
        row.viewTreeObserver.addOnGlobalFocusChangeListener(listener)
        rowFocusListeners[row.id] = listener
    }

    // attach a focus listener to the row's cards; the rvContinueWatching and rvRecent rows are skipped
    fun attachCardFocus(row: RecyclerView) {
        // Returns before touching the map, so these two rows never get a card listener or an entry
        // in cardFocusListeners.
        if (row.id == R.id.rvContinueWatching || row.id == R.id.rvRecent) return
        cardFocusListeners[row.id]?.let { row.viewTreeObserver.removeOnGlobalFocusChangeListener(it) }
        val listener = RecyclerFocusListener(this, row)
        row.viewTreeObserver.addOnGlobalFocusChangeListener(listener)
        cardFocusListeners[row.id] = listener
    }

    /**
     * Reloads saved watch progress on every resume, so progress recorded on another screen shows
     * up on return.
     */
    override fun onResume() {
        super.onResume()
        context?.let { ctx ->
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                // postValue is used because this runs on an IO thread; the value reaches observers
                // on the main thread.
                viewModel.continueWatching.postValue(WatchProgressManager.getProgressList(ctx))
            }
        }
    }

    /**
     * The setup order matters: the section loads start first, then observers attach, then focus
     * wiring, then the network loaders. The initial focus is deferred to the end with post.
     */
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        val sections = HomeSection.values()
        for (section in sections) {
            // One load runs per HomeSection value. They run in viewModelScope, so they are not
            // cancelled when the view is destroyed, and each new view launches them again.
            viewModel.loadSection(section, false)
        }
        // If the id is absent, the cast yields null and both setText calls are skipped.
        val button = view?.findViewById<View>(R.id.tvTrendingHeader)
        val textView = button as TextView?

        if (Prefs.language == AppLanguage.ENGLISH ||
            Prefs.language == AppLanguage.ENGLISH_V2 ||
            Prefs.language == AppLanguage.ENGLISH_V3 ||
            Prefs.language == AppLanguage.MULTILANGUAGE ||
            Prefs.language == AppLanguage.FRENCH) {
            // Five language values here, plus SPANISH_V2 in the next branch, get header a; every
            // other language falls through to header b.
            textView?.setText(R.string.tv_home_header_a)
        } else {
            if (Prefs.language == AppLanguage.SPANISH_V2) {
                textView?.setText(R.string.tv_home_header_a)
            } else {
                textView?.setText(R.string.tv_home_header_b)
            }
        }
        val model = viewModel
        // Bound to viewLifecycleOwner, so this observer and the four below detach when the view is
        // destroyed. The value comes from the onResume reload.
        model.continueWatching.observe(viewLifecycleOwner, Observer(UiCallback(this, 3)))
        @Suppress("UNCHECKED_CAST")
        val sectionLists = model.sections as List<LiveData<List<MainScreenContent>>>
        // Assumes sections has at least four entries. Each index gets its own observer, and
        // the list is cast without a runtime check.
        sectionLists[2].observe(viewLifecycleOwner, Observer(CallbackOrLaunchAction(this, 1)))
        sectionLists[0].observe(viewLifecycleOwner, Observer(ContentListObserver(this)))
        sectionLists[1].observe(viewLifecycleOwner, Observer(RecentListAction(1, this)))
        sectionLists[3].observe(viewLifecycleOwner, Observer(SectionUpdateAction(this, 2)))

        // Configurar listeners de navegación
        val navBar = binding.navBarContainer
        // These five buttons get both a click listener below and tracking by NavBarFocusListener.
        val homeBtn = binding.btnNavHome
        val searchBtn = binding.btnNavSearch
        val libraryBtn = binding.btnNavFavorites
        val configBtn = binding.btnNavConfig
        val scheduleBtn = binding.btnNavSchedule

        // interceptar flecha izquierda en el botón Home
        homeBtn.setOnKeyListener(LeftKeyFilter())

        // interceptar flecha derecha en ConfigButton
        configBtn.setOnKeyListener(RightKeyFilter())

        // Click listeners de la barra de navegación
        homeBtn.setOnClickListener(MultiActionClickListener(this, 1))
        // Fully qualified, so the class is resolved from app.tv.home.
        searchBtn.setOnClickListener(app.tv.home.SearchTabClickListener(this))
        libraryBtn.setOnClickListener(SearchOpenClickListener(this, 1))
        configBtn.setOnClickListener(MoreTabClickListener(this))
        scheduleBtn.setOnClickListener(ScheduleTabClickListener(this))

        // Listener global de foco para la nav_bar
        val navListener = NavBarFocusListener(
            this,
            homeBtn,
            searchBtn,
            libraryBtn,
            configBtn,
            scheduleBtn,
            navBar
        )
        // Kept in a field only so that onDestroyView can take it off again.
        navBarFocusListener = navListener
        view?.viewTreeObserver?.addOnGlobalFocusChangeListener(navListener)

        // Listeners de foco para cada sección
        val scrollView = binding.mainScrollView
        // All eight rows get card focus, except the two ids attachCardFocus skips. Only mainRow
        // gets ScrollToFocusListener2, stored in sectionFocusListener; the other seven go through
        // attachRowFocus.
        listOf(
            binding.mainRow,
            binding.secondRow,
            binding.thirdRow,
            binding.fourthRow,
            binding.fifthRow,
            binding.sixthRow,
            binding.seventhRow,
            binding.eighthRow
        ).forEach { row ->
            if (row == binding.mainRow) {
                // sección principal: crear listener centrado y reinstalarlo
                this.sectionFocusListener?.let { old ->
                    row.viewTreeObserver.removeOnGlobalFocusChangeListener(old)
                }
                // Any previous main-row listener was removed just above, so repeated setup leaves
                // a single one attached to this row.
                val listener = ScrollToFocusListener2(this, row, scrollView)
                this.sectionFocusListener = listener
                row.viewTreeObserver.addOnGlobalFocusChangeListener(listener)
            } else {
                attachRowFocus(row, scrollView)
            }

            // siempre adjuntar el listener de card
            attachCardFocus(row)
        }

        // Escucha el scroll de la vista principal.
        binding.mainScrollView.setOnScrollChangeListener(MainScrollChangeListener(this))

        // Calcular la temporada siguiente
        val client = OkHttpClient()
        // Calendar.MONTH is zero-based, so January is 0 and December is 11.
        val cal = Calendar.getInstance()
        val currentYear = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH) // 0-11

        // Three months per season: for example, month 4 falls in 3..5 and gives SPRING, and month
        // 9 falls to the else branch and gives FALL.
        val currentSeason = when (month) {
            in 0..2 -> "WINTER"
            in 3..5 -> "SPRING"
            in 6..8 -> "SUMMER"
            else -> "FALL"
        }

        // Only FALL rolls the year over: month 10 gives FALL, so nextSeason is WINTER and
        // nextSeasonYear is currentYear + 1. Every other season keeps currentYear.
        val (nextSeason, nextSeasonYear) = when (currentSeason) {
            "WINTER" -> "SPRING" to currentYear
            "SPRING" -> "SUMMER" to currentYear
            "SUMMER" -> "FALL" to currentYear
            else -> "WINTER" to (currentYear + 1)
        }

        // These three jobs run on the view's lifecycleScope, so unlike the section loads they are
        // cancelled when the view is destroyed. They share the single OkHttpClient created above.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { TopScoreSectionLoader(this@HomeTvFragment, client).load() }
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { PopularSectionLoader(this@HomeTvFragment, client).load() }
        // The year goes to the fetcher in a mutable Ref box rather than as a plain Int.
        val seasonYear = Ref.IntRef().apply { element = nextSeasonYear }
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            AnilistSectionFetcher(this@HomeTvFragment, client, nextSeason, seasonYear).fetch()
        }
        // post defers the FocusRunnable to the view's message queue, so it runs after the current
        // layout setup finishes.
        binding.root.post(FocusRunnable(this, 3))
    }

    /**
     * Chooses one of three paths from the content type and the language preference. isEnglish is
     * checked before isEnglishV3, so if both hold, the first branch wins.
     */
    fun openContent(fragment: HomeTvFragment, content: MainScreenContent) {
        val isEpisode = content.type == MainScreenContentType.Episode
        if (isEpisode && Prefs.isEnglish()) {
            // The id is normalised: a scheme and host are cut, a leading "watch/" is dropped, then
            // the last segment is cut. For example, "watch/abc/12" becomes "abc/12" and then
            // "abc".
            var animeId = content.id.trim().trim('/')
            if (animeId.contains("://")) animeId = animeId.substringAfter("://", animeId).let { it.substringAfter("/", it) }
            if (animeId.startsWith("watch/")) animeId = animeId.removePrefix("watch/")
            if (animeId.contains("/")) animeId = animeId.substringBeforeLast("/", animeId)
            val anime = Anime(
                id = animeId,
                title = content.title,
                image = content.image
            )
            val intent = Intent(fragment.requireContext(), TvDetailsActivity::class.java)
            intent.putExtra("anime", anime)
            fragment.startActivity(intent)
        } else if (isEpisode && Prefs.isEnglishV3()) {
            // Same normalisation as the English branch, except that a leading "watch/" is kept.
            var id = content.id.trim().trim('/')
            if (id.contains("://")) id = id.substringAfter("://", id).let { it.substringAfter("/", it) }
            if (id.contains("/")) id = id.substringBeforeLast("/", id)
            val anime = Anime(
                id = id,
                title = content.title,
                image = content.image
            )
            val intent = Intent(fragment.requireContext(), TvDetailsActivity::class.java)
            intent.putExtra("anime", anime)
            fragment.startActivity(intent)
        } else {
            // Reached for episodes only when neither isEnglish, isEnglishV2 nor isEnglishV3 holds.
            // These open the server sheet instead of the details screen.
            if (isEpisode && !Prefs.isEnglishV2() && !Prefs.isEnglishV3()) {
                // Keeps only digits: "Ep. 12" becomes "12", and a null episode becomes "".
                val num = (content.episode ?: "").replace(Regex("[^0-9]"), "")
                val ep = Episode(id = content.id, title = content.title, image = content.image, episode = num)
                var id = content.id.trim().trim('/')
                val animeId: String
                // Ids with "media/" take the next segment: "media/123/x" gives "123".
                if (id.contains("media/")) {
                    animeId = id.substringAfter("media/", id).let { it.substringBefore("/", it) }
                } else {
                    // Otherwise the id is cut at "-episodio-", or failing that at "-episode-", and
                    // its last segment is kept. For example, "ver/abc-episodio-5" gives "abc".
                    val i1 = id.indexOf("-episodio-", ignoreCase = true)
                    val i2 = id.indexOf("-episode-", ignoreCase = true)
                    if (i1 != -1) id = id.substring(0, i1) else if (i2 != -1) id = id.substring(0, i2)
                    animeId = if (id.contains("/")) id.substringAfterLast("/", id) else id
                }
                val animeTitle = content.title ?: ""
                val args = Bundle()
                args.putParcelable("episode-parcelable", ep)
                args.putString("ARG_ANIME_ID", animeId)
                args.putString("ARG_ANIME_TITLE", animeTitle)
                args.putBoolean("ARG_AUTO_PLAY", true)
                // With ARG_AUTO_PLAY set, the sheet is handed the episode, the anime id and the
                // title. The return below keeps the details activity from also opening.
                ServerSelectionSheet().apply { arguments = args }
                    .show(fragment.parentFragmentManager, "tag")
                return
            }
            // Non-episode content, and episodes under isEnglishV2, end up here. The English
            // setting strips the scheme, host and "watch/" but keeps any later segments; every
            // other language keeps only the last segment.
            var id = content.id.trim().trim('/')
            if (Prefs.isEnglish()) {
                if (id.contains("://")) id = id.substringAfter("://", id).let { it.substringAfter("/", it) }
                if (id.startsWith("watch/")) id = id.removePrefix("watch/")
            } else if (id.contains("/")) id = id.substringAfterLast("/", id)
            val anime = Anime(
                id = id,
                title = content.title,
                image = content.image
            )
            val intent = Intent(fragment.requireContext(), TvDetailsActivity::class.java)
            intent.putExtra("anime", anime)
            fragment.startActivity(intent)
        }
    }

    companion object {

        /**
         * Walks up the parent chain from view and returns true when it meets root, including when
         * view is root itself. It stops with false at null or at a parent that is not a View, such
         * as the window root.
         */
        fun isDescendantOf(view: View?, root: RecyclerView): Boolean {
            var v = view
            while (v != null) {
                if (v == root) return true
                val parent = v.parent
                v = if (parent is View) parent else null
            }
            return false
        }

        /**
         * execute() blocks the calling thread, so this needs a background thread. It returns an
         * empty list on a non-success status, an empty body, a missing data.Page.media path, or
         * any exception, which is printed and swallowed.
         */
        fun fetchAnilistMedia(
            frag: HomeTvFragment,
            client: OkHttpClient,
            query: String,
            variables: JSONObject?
        ): ArrayList<JSONObject> {
            val out = ArrayList<JSONObject>()
            try {
                val payload = JSONObject()
                payload.put("query", query)
                if (variables != null) {
                    payload.put("variables", variables)
                }
                val media = payload.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
                val request = Request.Builder().url(ApiConfig.getAniListGraphQlUrl()).post(media).build()
                // use closes the response even when parsing throws.
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        val body = response.body?.string()
                        if (!body.isNullOrEmpty()) {
                            val root = JSONObject(body)
                            val dataObj = root.optJSONObject("data")
                            val pageObj = dataObj?.optJSONObject("Page")
                            val medias = pageObj?.optJSONArray("media")
                            if (medias != null) {
                                for (i in 0 until medias.length()) {
                                    // If an element fails mid-loop, the objects already added stay
                                    // in the returned list.
                                    out.add(medias.getJSONObject(i))
                                }
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return out
        }

        /**
         * Prefers coverImage.extraLarge and falls back to large when extraLarge is empty or the
         * text "null". It returns "" when coverImage is absent.
         */
        fun pickCoverImage(frag: HomeTvFragment, obj: JSONObject): String = frag.run {
            val coverObj = obj.optJSONObject("coverImage")
            coverObj?.let {
                var img = it.optString("extraLarge", "")
                if (img.isEmpty() || img == "null") img = it.optString("large", "")
                img
            } ?: ""
        }

        /**
         * Tries title.userPreferred, then english, then romaji, skipping each one that is empty or
         * the text "null". It returns "" when the title object is absent.
         */
        fun pickTitle(frag: HomeTvFragment, obj: JSONObject): String = frag.run {
            val titleObj = obj.optJSONObject("title")
            titleObj?.let {
                var t = it.optString("userPreferred", "")
                if (t.isEmpty() || t == "null") {
                    t = it.optString("english", "")
                    if (t.isEmpty() || t == "null") t = it.optString("romaji", "")
                }
                t
            } ?: ""
        }
    }

    /**
     * Hides the overlay, hero, loading and preview frames and shows the scroll view. It also
     * resets the nav bar to its resting position and gives Home the focus.
     */
    fun showMainContent() {
        // Evitar reaplicar si ya estamos en main content
        if (heroState == 0) return
        heroState = 0
        binding.overlayFrame.visibility = View.GONE
        binding.heroFrame.visibility = View.GONE

        // Mostrar el contenido principal inmediatamente sin animación
        binding.loadingFrame.visibility = View.GONE
        binding.previewFrame.visibility = View.GONE
        binding.mainScrollView.visibility = View.VISIBLE
        // Resetear posición del navbar inmediatamente
        binding.navBarContainer.translationY = 0f
        // Poner foco en el botón Home de la navbar
        binding.btnNavHome.requestFocus()
    }

    // Sube la barra de navegación su altura más el desplazamiento indicado
    fun moveNavBar(offset: Int) {
        if (isTranslationLocked) return
        val nav = binding.navBarContainer
        val density = resources.displayMetrics.density
        val navHeight = binding.navBarContainer.height.toFloat()
        // Before layout the height is 0, so the bar is reset to 0 instead. With a height of 80 and
        // an offset of 20, translationY becomes -100.
        nav.translationY = if (navHeight > 0f) -navHeight - offset else 0f
    }

    /**
     * Returns silently when the fragment is detached. Otherwise it shows a short toast built from
     * the custom toast layout with the given text.
     */
    fun showToast(message: String) {
        val ctx = context ?: return
        val inflater = LayoutInflater.from(ctx)
        val customLayout = inflater.inflate(R.layout.layout_custom_toast, null)
        val tvMessage = customLayout.findViewById<android.widget.TextView>(R.id.toast_text)
        tvMessage.text = message
        with(Toast(ctx)) {
            duration = Toast.LENGTH_SHORT
            view = customLayout
            show()
        }
    }
}
