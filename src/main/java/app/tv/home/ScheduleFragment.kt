/*
 * Drives a TV schedule screen: a pulsing placeholder state is shown first, a scraper delivers
 * daily schedules, and a selected entry fills a banner panel with title, type, airtime, rating,
 * genres, description and background image. The scraper callback drops results once the fragment
 * or its view is gone, shows an empty state for an empty schedule, and otherwise starts a load
 * task on the lifecycle scope. The enrichment pipeline batch-fetches metadata, resolves a banner
 * per title and translates descriptions on the IO dispatcher, then writes the per-title map that
 * the panel reads. Favorite toggling and labels depend on the favorite set filled by the
 * repository observer.
 */
package app.tv.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.DailySchedule
import com.belvidor.akiyama.data.models.content.ScheduleAnime
import com.belvidor.akiyama.data.repositories.FavoritesRepository
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.databinding.FragmentTvScheduleBinding
import dagger.hilt.android.AndroidEntryPoint
import java.net.URLEncoder
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import app.schedule2.ScheduleScraper
import app.ui.listing.ScheduleAdapter
import app.ui.listing.ScheduleAdapter2

/**
 * Schedule screen for TV.
 * 1. On enter: loads the schedule and shows a pulsing loading state.
 * 2. In background: enriches all schedule entries with cover images, banners, rating, genres and description.
 * 3. On card click: shows the enriched banner and description in the detail panel.
 */
@AndroidEntryPoint
class ScheduleFragment : HiltTvScheduleFragment() {

    @Inject
    lateinit var favoritesRepository: FavoritesRepository

    /**
     * Non-null only between onCreateView and onDestroyView; any code reached from async callbacks
     * must check it before touching binding.
     */
    var _binding: FragmentTvScheduleBinding? = null
    /**
     * Throws if read after onDestroyView, because it force-unwraps the backing field.
     */
    val binding get() = _binding!!

    var scheduleAdapter: ScheduleAdapter2? = null
    var newAnimesAdapter: ScheduleAdapter? = null
    /**
     * Kept so onDestroyView can destroy the scraper together with the view that its callback
     * writes to.
     */
    private var loader: ScheduleScraper? = null
    var schedules: List<DailySchedule>? = null
    /**
     * Membership is tested with both an anime's id and its lowercased, trimmed title, so either
     * form matches.
     */
    val favoriteIds = mutableSetOf<String>()

    // Enriched image/description keyed by anime title
    private var kitsuInfoByTitle: Map<String, KitsuEnrichedInfo> = emptyMap()

    /**
     * Set by showAnime; the favorite button and its focus handler act on this entry, and do
     * nothing while it is null.
     */
    var selectedAnime: ScheduleAnime? = null

    // Six empty entries shown in the grid while the schedule loads
    private val placeholderAnimes = List(6) { ScheduleAnime("", "", "", "", "") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Cloning the inflater with the dark TV theme makes the layout's themed attributes resolve
        // against that style rather than the host's theme.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(requireContext(), R.style.TvDark))
        _binding = FragmentTvScheduleBinding.inflate(themedInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The scraper is destroyed before the binding is cleared; a callback that still arrives
        // later is stopped by the isAdded and binding checks.
        loader?.destroy()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observe favorites to show correct labels in detail panel
        favoritesRepository.favoritesList.observe(viewLifecycleOwner, FavoritesLoadedCallback(this))

        binding.btnToggleFavorite.setOnClickListener {
            val anime = selectedAnime ?: return@setOnClickListener

            // Normalized the same way as in updateFavoriteLabel, so the button action and its
            // label agree on whether the entry is a favorite.
            val normalizedTitle = anime.title.lowercase().trim()
            val isFavorite = favoriteIds.contains(anime.id) || favoriteIds.contains(normalizedTitle)

            // Both add and remove run as coroutines on the fragment's lifecycle scope; the label
            // here is not changed directly.
            if (isFavorite) {
                lifecycleScope.launch {
                    // Removal matches the favorite by id or by title.
                    favoritesRepository.removeFavorite(Anime(id = anime.id, title = anime.title))
                }
            } else {
                lifecycleScope.launch {
                    val favoriteAnime = Anime(
                        id = anime.id,
                        title = anime.title,
                        image = anime.imageUrl,
                        rating = anime.type,
                        synopsis = ""
                    )
                    favoritesRepository.addFavorite(favoriteAnime)
                }
            }
        }

        // Gaining focus re-renders the selected entry, which refreshes the panel and the favorite
        // label from the current enrichment map and favorite set.
        binding.btnToggleFavorite.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                selectedAnime?.let { showAnime(it) }
            }
        }

        // Placeholders and the pulse start before the scraper is created, so the screen is never
        // blank while waiting.
        showLoadingState()
        binding.tvEmptySchedule.visibility = View.GONE

        loader = ScheduleScraper(requireContext())
        // The callback may arrive after the fragment has left or its view was destroyed; the guard
        // returns early in those cases, because binding would throw.
        loader?.scrapeSchedule { fetchedSchedules ->
            if (!this@ScheduleFragment.isAdded || _binding == null) return@scrapeSchedule

            // Stored even when empty, before the empty check.
            this@ScheduleFragment.schedules = fetchedSchedules
            // An empty schedule has no day to select; its empty state shows instead.
            if (fetchedSchedules.isEmpty()) {
                // The pulse repeats infinitely, so it must be cleared explicitly or the banner and
                // grid keep fading.
                clearLoadingAnimations()
                binding.tvEmptySchedule.visibility = View.VISIBLE
                return@scrapeSchedule
            }
            // Enrich in background (cover images, banners, descriptions), then fill the screen
            lifecycleScope.launch { LoadScheduleTask(this@ScheduleFragment, fetchedSchedules).load() }
        }
    }

    fun showLoadingState() {
        with(binding) {
            // The spinner stays hidden; the pulsing placeholders act as the loading indicator.
            progressLoading.visibility = View.GONE
            scrollContainer.visibility = View.VISIBLE
            tvBannerTitle.text = getString(R.string.title_schedule)
            tvBannerType.text = "---"
            tvBannerTime.text = "--:--"
            tvBannerDescription.text = ""
            layoutBannerTimeBadge.visibility = View.GONE
            layoutBannerRatingBadge.visibility = View.GONE
            tvBannerGenres.visibility = View.GONE
            // Uses a plain color as the background until a real banner is loaded by showAnime.
            ivBannerBg.setImageResource(R.color.banner_placeholder)
        }
        
        // Populate grid with 6 placeholders for animation
        newAnimesAdapter?.let {
            // Placeholders only appear if the grid adapter already exists when this runs; with a
            // null adapter the grid is left unchanged.
            it.animes = placeholderAnimes
            it.notifyDataSetChanged()
        }
        
        // Pulse animation for banner and grid to indicate "Loading"
        val pulseAnim: Animation = AlphaAnimation(0.3f, 0.7f).apply {
            // Alpha goes from 0.3 to 0.7 in 600 ms and back again in reverse, giving one 1.2 s
            // pulse that repeats until cleared.
            duration = 600
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
        // One Animation instance drives both views, so they pulse in step.
        binding.flBannerLogoContainer.startAnimation(pulseAnim)
        binding.newAnimesRecyclerview.startAnimation(pulseAnim)
    }

    fun clearLoadingAnimations() {
        binding.flBannerLogoContainer.clearAnimation()
        binding.newAnimesRecyclerview.clearAnimation()
    }

    fun showAnime(anime: ScheduleAnime) {
        selectedAnime = anime
        
        with(binding) {
            // Title from Schedule
            tvBannerTitle.text = anime.title
            
            // Type logic: Show MOVIE or TV SERIES
            val rawType = anime.type
            // A piped type keeps its last non-blank part: "EP. 5|MOVIE" gives "MOVIE", and "|TV"
            // gives "TV"; a pipe with only blank parts falls back to "TV".
            val typeBase = if (rawType.contains("|")) {
                rawType.split("|").lastOrNull { it.isNotBlank() }?.trim()?.uppercase() ?: "TV"
            } else {
                // Without a pipe, episode markers are stripped case-insensitively: "Ep. 12"
                // becomes blank and then "TV", while "Movie" becomes "MOVIE".
                Pattern.compile("(?i)ep\\.?\\s*\\d+").matcher(rawType).replaceAll("").trim().uppercase()
                    .ifBlank { "TV" }
            }
            // Anything not containing MOVIE is labeled as a series, so "TV", "OVA" and blank types
            // all show TV SERIES.
            val finalType = if (typeBase.contains("MOVIE")) "MOVIE" else "TV SERIES"
            tvBannerType.text = finalType

            // Description
            val kitsuInfo = kitsuInfoByTitle[anime.title] 
                ?: kitsuInfoByTitle.entries.find { it.key.equals(anime.title, ignoreCase = true) }?.value
            // The map stays empty until enrichment finishes, so entries selected earlier show no
            // description, rating or genres; lookup tries the exact title first, then a
            // case-insensitive scan.
            val description = kitsuInfo?.description ?: ""
            tvBannerDescription.text = description
            
            // Time
            val time = anime.time
            if (time.isNotBlank()) {
                tvBannerTime.text = time
                layoutBannerTimeBadge.visibility = View.VISIBLE
            } else {
                layoutBannerTimeBadge.visibility = View.GONE
            }

            // Rating Badge
            val rating = kitsuInfo?.rating
            // The badge needs a non-blank rating; otherwise it is hidden, so a stale value from a
            // previously shown entry is not left visible.
            if (kitsuInfo != null && !rating.isNullOrBlank()) {
                tvBannerRating.text = "⭐ $rating"
                layoutBannerRatingBadge.visibility = View.VISIBLE
            } else {
                layoutBannerRatingBadge.visibility = View.GONE
            }

            // Genres
            val genres = kitsuInfo?.genres
            if (kitsuInfo != null && !genres.isNullOrBlank()) {
                tvBannerGenres.text = genres
                tvBannerGenres.visibility = View.VISIBLE
            } else {
                tvBannerGenres.visibility = View.GONE
            }
            
            // ---------------------------------------------------------
            // BANNER BACKGROUND: enriched bannerUrl, else the schedule image
            // ---------------------------------------------------------
            val imageUrl = if (kitsuInfo != null && kitsuInfo.bannerUrl.isNotBlank()) {
                kitsuInfo.bannerUrl
            } else {
                anime.imageUrl
            }
            
            // A blank URL, from both the banner and the schedule image being empty, leaves the
            // placeholder color instead of starting a load.
            if (imageUrl.isNotBlank()) {
                // Glide.with(fragment) ties the request to this fragment's lifecycle; the
                // cross-fade replaces the previous banner smoothly when cards change.
                Glide.with(this@ScheduleFragment)
                    .load(imageUrl)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.color.banner_placeholder)
                    .into(ivBannerBg)
            } else {
                ivBannerBg.setImageResource(R.color.banner_placeholder)
            }
        }
        
        updateFavoriteLabel(anime)
    }

    /**
     * Uses the same id-or-normalized-title match as the toggle button, so it agrees with what a
     * click will do.
     */
    fun updateFavoriteLabel(anime: ScheduleAnime) {
        val normalizedTitle = anime.title.lowercase().trim()
        val isFavorite = favoriteIds.contains(anime.id) || favoriteIds.contains(normalizedTitle)
        binding.tvFavoriteLabel.text = if (isFavorite) 
            getString(R.string.button_remove_favorite) 
        else 
            getString(R.string.button_add_favorite)
    }

    // ── Kitsu enrichment data class ──────────────────────────────────────────

    data class KitsuEnrichedInfo(
        val bannerUrl: String,
        val rating: String?,
        val genres: String?,
        val description: String
    )

    // ── Enrichment pipeline ──────────────────────────────────────────────────

    fun cleanTitle(title: String): String {
        /**
         * Cleanup steps run in order, and each works on the previous result: "Show [HD] (TV) - 05"
         * becomes "Show  - 05", then "Show", after the final trim.
         */
        var t = title.trim()
        /**
         * Non-greedy patterns remove each bracketed or parenthesized group separately, along with
         * whatever lies inside.
         */
        t = Pattern.compile("\\[.*?\\]").matcher(t).replaceAll("")
        t = Pattern.compile("\\(.*?\\)").matcher(t).replaceAll("")
        /**
         * Strips a trailing dash-and-number episode suffix, such as " - 05".
         */
        t = Pattern.compile("\\s*-\\s*\\d+$").matcher(t).replaceAll("")
        /**
         * Also strips a bare trailing number, so "Show 2" becomes "Show".
         */
        t = Pattern.compile("\\s+\\d+$").matcher(t).replaceAll("")
        return t.trim()
    }

    /**
     * Returns new DailySchedule copies with HD covers and pipe-formatted types; as a side effect,
     * it replaces kitsuInfoByTitle with banner, rating, genres and description per title.
     */
    suspend fun enrichSchedules(allSchedules: List<DailySchedule>): List<DailySchedule> {
        // Titles repeated across days are enriched once; the first occurrence supplies the id sent
        // to the batch fetch.
        val allAnimes = allSchedules.flatMap { it.animes }.distinctBy { it.title }

        // One client is shared by every banner and translation request in this run.
        val httpClient = OkHttpClient()
        val enrichmentMap = mutableMapOf<String, KitsuEnrichedInfo>()

        // Language code of the current preference; the value itself is not used further
        if (!Prefs.isSpanish() && !Prefs.isSpanishV2() && !Prefs.isPortuguese() &&
            !Prefs.isEnglish() && !Prefs.isEnglishV2() && Prefs.language != AppLanguage.MULTILANGUAGE
        ) {
            Prefs.language?.name?.lowercase()
        }

        // --- MASTER BATCH FETCH ---
        val titles = allAnimes.map { it.title }
        val ids = allAnimes.map { it.id }
        // Any failure in the batch fetch yields an empty map, so every entry then falls through to
        // the per-title banner fallbacks and gets a blank description.
        val batchInfo = try {
            AnimeMasterFetcher.getAnimesBatch(titles, "ANIME", ids)
        } catch (_: Exception) { emptyMap() }

        // The banner and translation helpers make blocking execute() calls, so the loop runs on
        // the IO dispatcher; titles are handled one after another.
        withContext(Dispatchers.IO) {
            allAnimes.forEach { anime ->
                val info = batchInfo[anime.title]
                    ?: batchInfo.entries.find { it.key.equals(anime.title, ignoreCase = true) }?.value
                    ?: batchInfo[cleanTitle(anime.title)]

                // Lookup order is exact title, then case-insensitive title, then the exact cleaned
                // title, so "Show (TV)" can still match a "Show" entry.
                val bannerUrl = resolveBannerImage(info?.bannerImage, info, anime, httpClient)
                // A missing description becomes an empty string, which translateText returns
                // unchanged without a request.
                val description = translateText(info?.description ?: "", httpClient)

                enrichmentMap[anime.title] = KitsuEnrichedInfo(
                    bannerUrl = bannerUrl,
                    rating = info?.averageScore?.takeIf { it.isNotBlank() },
                    genres = info?.genres?.joinToString(", "),
                    description = description
                )
            }
        }

        // Assigned only after the whole loop, so showAnime sees either the old map or the complete
        // new one.
        kitsuInfoByTitle = enrichmentMap

        // Cover replacement uses only the exact and case-insensitive matches, not the
        // cleaned-title fallback used for banners.
        return allSchedules.map { day ->
            day.copy(animes = day.animes.map { anime ->
                val isMovie = anime.type.contains("MOVIE", ignoreCase = true)
                val typeLabel = if (isMovie) "MOVIE" else "TV"
                // Examples: "Ep 7" gives "EP. 7|TV", "Movie" gives "Movie|MOVIE", a blank type
                // gives "|TV", and an already piped type is kept as is.
                val formattedType = when {
                    anime.type.contains("|") -> anime.type
                    anime.type.contains("EP", ignoreCase = true) -> {
                        // Keeps every digit in the string, concatenated in order.
                        val num = anime.type.replace(Regex("[^0-9]"), "")
                        if (num.isNotEmpty()) "EP. $num|$typeLabel" else "${anime.type}|$typeLabel"
                    }
                    else -> if (anime.type.isBlank()) "|$typeLabel" else "${anime.type}|$typeLabel"
                }
                val info = batchInfo[anime.title] 
                            ?: batchInfo.entries.find { it.key.equals(anime.title, ignoreCase = true) }?.value
                val cover = info?.coverImageHd?.takeIf { it.isNotBlank() } ?: anime.imageUrl
                anime.copy(
                    imageUrl = cover,
                    type = formattedType
                )
            })
        }
    }

    /**
     * Banner lookup: given banner, then the batch banner, then AniList (banner or cover),
     * then Jikan (large image), finally the schedule image.
     */
    fun resolveBannerImage(
        initialBanner: String?,
        info: AnimeMasterFetcher.AnimeMasterInfo?,
        anime: ScheduleAnime,
        httpClient: OkHttpClient
    ): String {
        // Each stage runs only while the banner is still blank or the literal text "null", which
        // org.json can return for JSON nulls.
        var banner = initialBanner ?: ""
        if (banner.isBlank() || banner == "null") {
            banner = info?.bannerImage ?: ""
        }

        if (banner.isBlank() || banner == "null") {
            val anilistId = info?.id
            if (anilistId != null && anilistId.isNotBlank()) {
                val fetched: String? = try {
                    val payload = JSONObject()
                    payload.put(
                        "query",
                        "query (\$id: Int) {\n  Media (id: \$id, type: ANIME) {\n    bannerImage\n    coverImage {\n      extraLarge\n      large\n    }\n  }\n}"
                    )
                    val variables = JSONObject()
                    // The GraphQL variable is declared as Int, so a non-numeric id skips this
                    // request and moves on to the next source.
                    val numericId = anilistId.toIntOrNull()
                    if (numericId == null) {
                        null
                    } else {
                        variables.put("id", numericId)
                        payload.put("variables", variables)
                        val mediaType = "application/json; charset=utf-8".toMediaType()
                        val body = payload.toString().toRequestBody(mediaType)
                        // The response is closed by use; a failed status, empty body or missing
                        // Media object yields null, which falls through to the next source.
                        httpClient.newCall(Request.Builder().url(ApiConfig.getAniListGraphQlUrl()).post(body).build())
                            .execute().use { response ->
                                if (!response.isSuccessful) return@use null
                                val text = response.body?.string()
                                if (text.isNullOrEmpty()) return@use null
                                val media = JSONObject(text).optJSONObject("data")?.optJSONObject("Media")
                                    ?: return@use null
                                // Prefers the wide banner, then the extraLarge cover, then the
                                // large cover.
                                val bannerImage = media.optString("bannerImage")
                                if (!bannerImage.isNullOrEmpty() && bannerImage != "null") return@use bannerImage
                                val coverImage = media.optJSONObject("coverImage")
                                val cover = coverImage?.optString("extraLarge")?.takeIf { it.isNotEmpty() && it != "null" }
                                    ?: coverImage?.optString("large")
                                if (cover.isNullOrEmpty() || cover == "null") null else cover
                            }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                banner = fetched ?: ""
            }
        }

        // This stage is reached only when the previous ones produced nothing and a MAL id is
        // available.
        if (banner.isBlank() || banner == "null") {
            val malId = info?.malId
            if (malId != null && malId.isNotBlank()) {
                val fetched: String? = try {
                    val url = "https://api.jikan.moe/v4/anime/$malId"
                    httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        if (!response.isSuccessful) return@use null
                        val text = response.body?.string()
                        if (text.isNullOrEmpty()) return@use null
                        val images = JSONObject(text).optJSONObject("data")?.optJSONObject("images")
                            ?: return@use null
                        // Prefers the WebP large image, then the JPG large image.
                        val webp = images.optJSONObject("webp")?.optString("large_image_url")
                        if (!webp.isNullOrEmpty() && webp != "null") return@use webp
                        val jpg = images.optJSONObject("jpg")?.optString("large_image_url")
                        if (jpg.isNullOrEmpty() || jpg == "null") null else jpg
                    }
                } catch (e: Exception) {
                    // Exceptions are printed and turned into null, so a network error only moves
                    // the lookup on to the schedule image.
                    e.printStackTrace()
                    null
                }
                banner = fetched ?: ""
            }
        }

        // Last resort is the schedule's own image, which may itself be blank.
        if (banner.isBlank() || banner == "null") {
            banner = anime.imageUrl ?: ""
        }
        return banner
    }

    /** Translates an English text to Spanish or Portuguese when one of them is the selected language. */
    fun translateText(text: String, httpClient: OkHttpClient): String {
        // On any failure, or for other languages, the original text is returned unchanged.
        var result = text
        if (text.isNotEmpty()) {
            // If both Spanish and Portuguese checks pass, Spanish wins when the target code is
            // chosen below.
            val isSpanish = Prefs.isSpanish() || Prefs.isSpanishV2()
            val isPortuguese = Prefs.isPortuguese()
            if (isSpanish || isPortuguese) {
                try {
                    // The source language is fixed to English, and the whole text is URL-encoded
                    // into a single GET query parameter.
                    val url = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=en&tl=" +
                        (if (isSpanish) "es" else "pt") + "&dt=t&q=" + URLEncoder.encode(text, "UTF-8")
                    httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (response.isSuccessful) {
                        val body = response.body?.string()
                        if (!body.isNullOrEmpty()) {
                            // The reply is a nested array; its first element lists translated
                            // chunks, each with the translated text at index 0.
                            val sentences = JSONArray(body).optJSONArray(0)
                            if (sentences != null) {
                                val builder = StringBuilder()
                                // Chunks are joined with no separator, because each one carries
                                // its own spacing.
                                for (i in 0 until sentences.length()) {
                                    val sentence = sentences.optJSONArray(i)
                                    if (sentence != null) {
                                        builder.append(sentence.optString(0))
                                    }
                                }
                                // Replaced only if the sentence array parsed; an empty array
                                // yields an empty string.
                                result = builder.toString()
                            }
                        }
                    }
                    }
                } catch (e: Exception) {
                    // Errors are swallowed after printing, leaving result as the untranslated
                    // input.
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    companion object {
        /** Reduces a URL to its lowercase slug when an English source is selected. */
        fun normalizeSlug(url: String?): String {
            // Null or empty input gives "", and languages other than the two English options
            // return the URL untouched.
            if (url.isNullOrEmpty()) return ""
            if (!Prefs.isEnglishV2() && !Prefs.isEnglish()) return url

            var slug = url.trim().trimEnd('/').trimStart('/')
            if (slug.contains("://")) {
                val withoutScheme = slug.substringAfter("://", slug)
                slug = withoutScheme.substringAfter("/", withoutScheme)
            }
            // When both English checks are true, this branch wins: only a leading "watch/" is
            // removed, and other path segments stay.
            if (Prefs.isEnglish()) {
                if (slug.startsWith("watch/")) {
                    slug = slug.removePrefix("watch/")
                }
            } else if (slug.contains("/")) {
                // Keeps only the last path segment.
                slug = slug.substringAfterLast("/", slug)
            }
            // A query is cut first and then a fragment, so "/watch/My-Show?ep=3" becomes
            // "my-show".
            if (slug.contains("?")) {
                slug = slug.substringBefore("?", slug)
            }
            return (if (slug.contains("#")) slug.substringBefore("#", slug) else slug).lowercase()
        }
    }
}
