/*
 * Searches AniList's GraphQL API for anime or manga and hands the chosen media id to
 * onResultSelected, then closes. Typing three or more characters schedules a search after 500 ms
 * of quiet. The button or the keyboard's search action runs one at once and hides the keyboard.
 * performSearch posts the query on an IO coroutine and parses each hit into an
 * AnilistSearchResult. It then switches to the main thread to hide the progress bar and replace
 * the adapter's items. searchJob holds the pending delayed search and performSearchJob the running
 * request, and each new call cancels the earlier job.
 */
package app.anilist.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.ApiConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Bottom sheet dialog for searching any AniList media (Anime or Manga) by title.
 */
class AnilistSearchBottomSheet(
    private val isManga: Boolean,
    private val onResultSelected: (mediaId: Int) -> Unit
) : DialogFragment() {

    /**
     * These are set in onCreateView, so performSearch must not run before the view exists.
     */
    private lateinit var etSearchAnilist: EditText
    private lateinit var btnSearchAnilist: ImageView
    private lateinit var progressAnilist: ProgressBar
    private lateinit var rvAnilistResults: RecyclerView

    private lateinit var adapter: AnilistSearchAdapter
    /**
     * The pending delayed search, cancelled on every text change so that only the last pause in
     * typing fires.
     */
    private var searchJob: Job? = null
    /**
     * The request in flight, cancelled when a new search starts or the field is cleared.
     */
    private var performSearchJob: Job? = null

    /**
     * One client per sheet, reused by every search it runs.
     */
    private val httpClient = OkHttpClient()

    /** The system recreates a shown sheet after a rotation or a restore, without its callback. */
    constructor() : this(false, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Such a copy could report no choice, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.bottom_sheet_anilist_search, container, false)

        etSearchAnilist = root.findViewById(R.id.search_input)
        btnSearchAnilist = root.findViewById(R.id.search_button)
        progressAnilist = root.findViewById(R.id.search_progress)
        rvAnilistResults = root.findViewById(R.id.results_list)

        // A pick reports the id first and then closes the sheet, so the callback runs while the
        // fragment is still attached.
        adapter = AnilistSearchAdapter { mediaId ->
            onResultSelected(mediaId)
            dismiss()
        }
        rvAnilistResults.layoutManager = LinearLayoutManager(requireContext())
        // The default divider is used unless the app's item_divider drawable resolves.
        val itemDecoration = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.item_divider)?.let {
            itemDecoration.setDrawable(it)
        }
        rvAnilistResults.addItemDecoration(itemDecoration)
        rvAnilistResults.adapter = adapter

        btnSearchAnilist.setOnClickListener {
            // A null query makes performSearch read the field itself, and true marks an explicit
            // search that hides the keyboard and toasts on no results.
            performSearch(null, true)
        }

        etSearchAnilist.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                performSearch(null, true)
                // Returning true consumes the search action, and any other action falls through to
                // the default handling.
                return@setOnEditorActionListener true
            }
            false
        }

        etSearchAnilist.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // If user types a decent query, debounce and search automatically
                searchJob?.cancel()
                val query = s.toString().trim()
                // Only queries of three or more characters search. With one or two characters,
                // such as "ab", the pending search is cancelled and the old results stay. An empty
                // field clears the list.
                if (query.length > 2) {
                    searchJob = lifecycleScope.launch {
                        // The query captured at this keystroke is searched, not the field's text
                        // 500 ms later.
                        delay(500)
                        performSearch(query, false)
                    }
                } else if (query.isEmpty()) {
                    // The request in flight is cancelled before the list is cleared, so it does
                    // not fill an emptied field's list.
                    performSearchJob?.cancel()
                    progressAnilist.visibility = View.GONE
                    rvAnilistResults.visibility = View.VISIBLE
                    adapter.items = emptyList()
                    adapter.notifyDataSetChanged()
                }
            }
            override fun afterTextChanged(s: android.text.Editable?) {}
        })

        return root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The window is sized from the screen: a 1080×2400 display gives a window of 972×1920.
            val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
            val height = (resources.displayMetrics.heightPixels * 0.8).toInt()
            setLayout(width, height)
            // The window's default background is replaced with a transparent one.
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * An explicit search passes true, which hides the keyboard and shows a toast when nothing is
     * found; the delayed search passes false and stays silent.
     */
    internal fun performSearch(query: String?, showToastIfEmpty: Boolean) {
        val searchString = query ?: etSearchAnilist.text.toString().trim()
        // Blank input returns before the progress bar or the list is touched.
        if (searchString.isEmpty()) return

        if (showToastIfEmpty) {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(etSearchAnilist.windowToken, 0)
        }

        progressAnilist.visibility = View.VISIBLE
        rvAnilistResults.visibility = View.GONE

        performSearchJob?.cancel()
        // The job runs in the fragment's lifecycleScope, so it is cancelled with the fragment.
        performSearchJob = lifecycleScope.launch(Dispatchers.IO) {
            val results = mutableListOf<AnilistSearchResult>()
            try {
                // The media type is written into the query text, while the search string goes as a
                // GraphQL variable. The escaped dollar signs produce the literal "$search" that
                // GraphQL expects.
                val mediaType = if (isManga) "MANGA" else "ANIME"
                val graphqlQuery = """
                    query (${'$'}search: String) { 
                        Page(perPage: 15) { 
                            media(search: ${'$'}search, type: $mediaType) { 
                                id 
                                title { 
                                    romaji 
                                    english 
                                } 
                                coverImage { 
                                    medium 
                                } 
                            } 
                        } 
                    }
                """.trimIndent()

                val variables = JSONObject().apply { put("search", searchString) }
                val bodyJson = JSONObject().apply {
                    put("query", graphqlQuery)
                    put("variables", variables)
                }

                val mediaTypeJson = "application/json; charset=utf-8".toMediaType()
                val requestBody = bodyJson.toString().toRequestBody(mediaTypeJson)
                val request = Request.Builder()
                    .url(ApiConfig.getAniListGraphQlUrl())
                    .post(requestBody)
                    .build()

                // use closes the response. A response that is not successful adds nothing and ends
                // as "no results".
                httpClient.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        // A missing body or a missing data.Page.media path leaves the block with
                        // results still empty.
                        val responseString = response.body?.string() ?: return@use
                        val jsonObj = JSONObject(responseString)
                        val mediaArray = jsonObj.optJSONObject("data")
                            ?.optJSONObject("Page")
                            ?.optJSONArray("media") ?: return@use

                        for (i in 0 until mediaArray.length()) {
                            val item = mediaArray.getJSONObject(i)
                            // An id of -1 marks a hit without an id, and such hits are skipped
                            // below.
                            val mediaId = item.optInt("id", -1)
                            val titleObj = item.optJSONObject("title")
                            
                            // optString gives the text "null" for a JSON null, hence the extra
                            // check. If romaji is null and english is "Frieren", the title is
                            // "Frieren". If both are empty, or the title object is absent, the
                            // title is "Unknown Title".
                            var title = titleObj?.optString("romaji")
                            if (title.isNullOrEmpty() || title == "null") {
                                title = titleObj?.optString("english")
                            }
                            if (title.isNullOrEmpty() || title == "null") {
                                title = "Unknown Title"
                            }

                            // A hit without a coverImage object gets an empty URL.
                            val coverImageUrl = item.optJSONObject("coverImage")?.optString("medium") ?: ""

                            if (mediaId != -1) {
                                results.add(AnilistSearchResult(mediaId, title, coverImageUrl))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure from the network or the parser is only printed. Hits parsed before it
                // stay in results and are still shown.
                e.printStackTrace()
            }

            // Views are touched only on the main thread.
            withContext(Dispatchers.Main) {
                progressAnilist.visibility = View.GONE
                rvAnilistResults.visibility = View.VISIBLE

                if (results.isEmpty()) {
                    if (showToastIfEmpty) {
                        // The toast appears only for explicit searches; a delayed search shows an
                        // empty list silently.
                        val toastMessage = getString(R.string.pref_browser_no_results)
                        val inflater = layoutInflater
                        val layout = inflater.inflate(R.layout.toast_layout_base, null)
                        val text = layout.findViewById<TextView>(R.id.toast_text)
                        text.text = toastMessage
                        // The toast uses the application context and is skipped when the fragment
                        // has no context.
                        context?.applicationContext?.let {
                            val toast = Toast(it)
                            toast.duration = Toast.LENGTH_SHORT
                            toast.view = layout
                            toast.show()
                        }
                    }
                    // The list is cleared so that results from an earlier query do not linger
                    // under a query that found nothing.
                    adapter.items = emptyList()
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.items = results
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
