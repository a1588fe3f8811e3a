/*
 * Fetches a banner image and synopsis for each hero-carousel item from the Kitsu anime API,
 * translates the synopsis into Spanish or Portuguese when the app prefs ask for it, and then
 * installs the carousel. enrich starts one async job per item in the caller's scope; each job
 * checks KitsuCache first and writes fresh results back into it. awaitAll returns the items in
 * their input order. Only after every job has finished does it switch to the main thread to build
 * the adapter and layout, so the fragment's binding must still exist at that point.
 */
package app.tv.home

import app.home.adapters.MainContentAdapter
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.utils.KitsuCache
import com.belvidor.akiyama.data.utils.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class EnrichCarouselWithKitsu(
    private val fragment: HomeTvFragment,
    private val contents: List<MainScreenContent>
) {
    /**
     * The HTTP calls use the blocking execute(), so each job blocks whatever thread the given
     * scope's dispatcher gives it.
     */
    suspend fun enrich(scope: CoroutineScope) {
        val client = OkHttpClient()
        
        val deferreds = contents.map { baseContent ->
            scope.async {
                // The title is both the cache key and the search text, so an item without one is
                // returned unchanged.
                val title = baseContent.title ?: return@async baseContent
                
                val cachedKitsu = KitsuCache.get(title)
                if (cachedKitsu != null) {
                    // On a cache hit, first is the banner and second is the synopsis. A null
                    // banner or an empty synopsis falls back to the item's own value, and the
                    // synopsis becomes "" if both are missing.
                    return@async baseContent.copy(
                        bannerUrl = cachedKitsu.first ?: baseContent.bannerUrl,
                        synopsis = cachedKitsu.second.takeIf { it.isNotEmpty() } ?: (baseContent.synopsis ?: "")
                    )
                }

                // Starts as the untouched item, so a failed request, an empty body or a missing
                // field leaves the item as it was.
                var result = baseContent
                try {
                    // The title is URL-encoded and page[limit]=1 asks only for the top search
                    // match.
                    val url = "https://kitsu.io/api/edge/anime?filter[text]=${java.net.URLEncoder.encode(title, "UTF-8")}&page[limit]=1"
                    val kitsuResp = client.newCall(Request.Builder().url(url)
                        .header("Accept", "application/vnd.api+json")
                        .header("Content-Type", "application/vnd.api+json")
                        .build()).execute()
                    
                    if (kitsuResp.isSuccessful) {
                        val respStr = kitsuResp.body?.string()
                        if (!respStr.isNullOrEmpty()) {
                            val json = JSONObject(respStr)
                            val data = json.optJSONArray("data")
                            if (data != null && data.length() > 0) {
                                val first = data.getJSONObject(0)
                                val attrs = first.optJSONObject("attributes")
                                if (attrs != null) {
                                    val coverImage = attrs.optJSONObject("coverImage")
                                    // The first non-empty size wins, in the order original, large,
                                    // medium. For example, an empty original and a non-empty large
                                    // give the large URL; if all three are empty, the item's own
                                    // banner is used.
                                    val finalBanner = coverImage?.optString("original")?.takeIf { it.isNotEmpty() }
                                        ?: coverImage?.optString("large")?.takeIf { it.isNotEmpty() }
                                        ?: coverImage?.optString("medium")?.takeIf { it.isNotEmpty() }
                                        ?: baseContent.bannerUrl
                                    
                                    var synopsis = attrs.optString("synopsis", "")
                                    if (synopsis.isNotEmpty()) {
                                        // If both Spanish and Portuguese are set, Spanish wins.
                                        val spanish = Prefs.isSpanish() || Prefs.isSpanishV2()
                                        val portuguese = Prefs.isPortuguese()
                                        if (spanish || portuguese) {
                                            val lang = if (spanish) "es" else "pt"
                                            val transUrl = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=en&tl=$lang&dt=t&q=${java.net.URLEncoder.encode(synopsis, "UTF-8")}"
                                            val transResp = client.newCall(Request.Builder().url(transUrl).build()).execute()
                                            if (transResp.isSuccessful) {
                                                val transStr = transResp.body?.string()
                                                if (!transStr.isNullOrEmpty()) {
                                                    // The reply is read as nested arrays: element 0
                                                    // holds one array per sentence, and each sentence's
                                                    // element 0 is its translated text. These are joined
                                                    // in order. On any failure the English synopsis is
                                                    // kept.
                                                    val transArray = JSONArray(transStr)
                                                    val sentences = transArray.optJSONArray(0)
                                                    if (sentences != null) {
                                                        val translated = StringBuilder()
                                                        for (k in 0 until sentences.length()) {
                                                            translated.append(sentences.optJSONArray(k)?.optString(0) ?: "")
                                                        }
                                                        synopsis = translated.toString()
                                                    }
                                                }
                                            } else transResp.close()
                                        }
                                    }
                                    // The result is cached even when the synopsis is empty or the
                                    // banner is only the item's own, so later calls skip the
                                    // network.
                                    KitsuCache.put(title, finalBanner, synopsis)
                                    result = baseContent.copy(
                                        bannerUrl = finalBanner,
                                        synopsis = synopsis.takeIf { it.isNotEmpty() } ?: (baseContent.synopsis ?: "")
                                    )
                                }
                            }
                        }
                    } else kitsuResp.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                result
            }
        }
        
        val enrichedContents = deferreds.awaitAll()
        
        withContext(Dispatchers.Main) {
            val carouselAdapter = MainContentAdapter(enrichedContents) { content -> fragment.openContent(fragment, content) }
            // The !! throws if the view was destroyed while the requests ran.
            fragment.binding!!.rvHeroCarousel.apply {
                adapter = carouselAdapter
                // requires an attached context
                fragment.requireContext()
                layoutManager = CinematicCarouselLayoutManager(fragment)
                setOnKeyListener(TopKeyListener(fragment))
                // PagerSnapHelper.attachToRecyclerView throws if a fling listener is already set.
                // Clearing it first lets enrich run again on the same RecyclerView.
                onFlingListener = null
                androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(this)
                // Together with clipChildren, lets items draw outside the list's padding and their
                // own bounds.
                clipToPadding = false
                clipChildren = false
                // Drops scroll listeners left from earlier setups of this RecyclerView.
                clearOnScrollListeners()
            }
        }
    }
}
