/*
 * Shows a dialog where the user searches one catalog source by text and saves a chosen result as a
 * manual link for animeTitle. Typing, the search button and the keyboard search action all lead to
 * performSearch. It runs searchAnimes on the IO dispatcher and gives the list to the adapter on
 * the main thread. Tapping a row builds a read URL from useMangaEng3 or language and posts a form
 * pairing animeTitle with the result. On success it shows a toast, calls onSelect and dismisses.
 * The client and the views are set in onCreateView, and every search or save is started from
 * listeners set up there.
 */
package app.anilist.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AuthenticatedApiClient
import com.belvidor.akiyama.data.utils.English1Scraper
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor values fix the endpoints: useMangaEng3 is checked before language both when
 * searching and when saving, and onSelect runs only after a successful save, just before dismiss.
 */
class ManualLinkBottomSheet(
    internal val animeTitle: String,
    internal val sourceId: String,
    internal val language: String,
    internal val useMangaEng3: Boolean,
    internal val onSelect: () -> Unit
) : DialogFragment() {

    private lateinit var etSearchManual: EditText
    private lateinit var btnSearchManual: ImageView
    internal lateinit var progressManual: ProgressBar
    internal lateinit var rvManualResults: RecyclerView
    internal lateinit var adapter: AnilistResultAdapter
    /**
     * Holds the pending debounced search; each keystroke cancels it, so only text left unchanged
     * for 500 ms triggers a search.
     */
    private var textWatchJob: kotlinx.coroutines.Job? = null
    /**
     * Holds the running search; performSearch cancels it before starting another, so an older
     * search that finishes late stops at withContext and does not replace the newer list.
     */
    private var searchJob: kotlinx.coroutines.Job? = null

    /**
     * Built from requireContext in onCreateView and shared by the save request and the API search
     * paths; the en1 scraper path does not use it.
     */
    internal lateinit var client: okhttp3.OkHttpClient

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        client = AuthenticatedApiClient.create(requireContext())
        val view = inflater.inflate(R.layout.item_manual_link_dialog, container, false)
        etSearchManual = view.findViewById(R.id.etSearchManual)
        btnSearchManual = view.findViewById(R.id.btnSearchManual)
        progressManual = view.findViewById(R.id.progressManual)
        rvManualResults = view.findViewById(R.id.rvManualResults)

        // Row taps hide the list behind the spinner while the link is saved; the catch block
        // brings the list back if the save fails.
        adapter = AnilistResultAdapter { result -> 
            progressManual.visibility = View.VISIBLE
            rvManualResults.visibility = View.GONE
            // The OkHttp call below is blocking, so the whole save runs on the IO dispatcher.
            lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                try {
                    // Example: scrapedName "abc" with title "Foo" gives "abc-Foo". This value is
                    // the link_mal_id form field; pathId, with the title encoded, is the path tail.
                    val fullId = "${result.scrapedName}-${result.title}"
                    // URLEncoder turns spaces into "+", so they are changed to %20 for the path:
                    // title "Foo Bar" with scrapedName "abc" gives "abc-Foo%20Bar".
                    val pathId = "${result.scrapedName}-${URLEncoder.encode(result.title, "UTF-8").replace("+", "%20")}"
                    val fixedBaseUrl = ApiConfig.getBaseUrl().trimEnd('/')
                    
                    // Example: pathId "abc-Foo" does not start with /manga/, so it becomes
                    // "/manga/abc-Foo" and the URL ends in "/api/v1/manga/en3/read/manga/abc-Foo";
                    // the replace only changes ids that contain "/read/".
                    val finalUrl = if (useMangaEng3) {
                        var cleanId = pathId.replace("/read/", "/manga/")
                        if (!cleanId.startsWith("/manga/")) cleanId = "/manga/$cleanId"
                        "$fixedBaseUrl/api/v1/manga/en3/read$cleanId"
                    } else {
                        // "fr1" and "fran1" share one endpoint, and any unlisted code, including
                        // an empty one, falls back to the /animes/read/ path.
                        when(language) {
                            "pt" -> "$fixedBaseUrl/api/v1/pt3/read/$pathId"
                            "en1" -> "$fixedBaseUrl/api/v1/en/read/$pathId"
                            "en2" -> "$fixedBaseUrl/api/v1/en2/read/$pathId"
                            "en3" -> "$fixedBaseUrl/api/v1/en3/read/$pathId"
                            "es2" -> "$fixedBaseUrl/api/v1/es2/read/$pathId"
                            "fr1", "fran1" -> "$fixedBaseUrl/api/v1/fr1/read/$pathId"
                            "in" -> "$fixedBaseUrl/api/v1/in/read/$pathId"
                            else -> "$fixedBaseUrl/animes/read/$pathId"
                        }
                    }

                    val endpoint = finalUrl

                    // mal_id carries animeTitle and link_mal_id carries the unencoded fullId,
                    // while the encoded form is only used in the URL.
                    val requestBody = okhttp3.FormBody.Builder()
                        .add("mal_id", animeTitle)
                        .add("link_mal_id", fullId)
                        .build()
                    
                    val request = okhttp3.Request.Builder()
                        .url(endpoint)
                        .post(requestBody)
                        .build()
                        
                    // use closes the response. A non-2xx status throws with the response body as
                    // its message, which the catch below shows in the error toast.
                    client.newCall(request).execute().use { res ->
                        if (!res.isSuccessful) {
                            throw Exception(res.body?.string() ?: "Unknown Error")
                        }
                    }
                    
                    // UI work returns to the main thread, and onSelect runs before dismiss so the
                    // caller can react while the dialog is still attached.
                    lifecycleScope.launch(Dispatchers.Main) {
                        showToast("¡Enlace manual guardado con éxito para $animeTitle!")
                        onSelect()
                        dismiss()
                    }
                } catch (e: Exception) {
                    // Restores the list that was hidden when the row was tapped and shows the
                    // error text, or null if the exception had no message.
                    kotlinx.coroutines.MainScope().launch {
                        progressManual.visibility = View.GONE
                        rvManualResults.visibility = View.VISIBLE
                        showToast("Error al guardar enlace: ${e.message}")
                    }
                }
            }
        }
        rvManualResults.layoutManager = LinearLayoutManager(requireContext())
        // A vertical divider uses the app's item_decoration drawable when it resolves, otherwise
        // the default divider drawable.
        rvManualResults.addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(requireContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL).apply {
            ContextCompat.getDrawable(requireContext(), R.drawable.item_decoration)?.let { d ->
                setDrawable(d)
            }
        })
        rvManualResults.adapter = adapter

        btnSearchManual.setOnClickListener { performSearch() }
        // Returns true only for the search action, so other editor actions keep their default
        // handling.
        etSearchManual.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                true
            } else false
        }
        etSearchManual.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // More than two trimmed characters schedule a search, and an empty field cancels the
            // search and clears the list. One or two characters only cancel the pending debounce
            // and leave the current list as it is.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                textWatchJob?.cancel()
                val q = s.toString().trim()
                if (q.length > 2) {
                    // Debounce typing before searching
                    textWatchJob = lifecycleScope.launch {
                        kotlinx.coroutines.delay(500)
                        // Passes false so the keyboard stays open while the user is still typing.
                        performSearch(q, false)
                    }
                } else if (q.isEmpty()) {
                    searchJob?.cancel()
                    progressManual.visibility = View.GONE
                    rvManualResults.visibility = View.VISIBLE
                    adapter.items = emptyList()
                    adapter.notifyDataSetChanged()
                }
            }
            override fun afterTextChanged(s: android.text.Editable?) {}
        })

        return view
    }

    /**
     * Sizes the dialog to 90% of screen width and 80% of height, e.g. 1080 px wide gives 972 px.
     * The transparent window background lets the layout draw its own background.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9).toInt(),
            (resources.displayMetrics.heightPixels * 0.8).toInt()
        )
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Uses the given query or else the trimmed field text. An empty query returns before the
     * spinner or the current list is touched.
     */
    internal fun performSearch(query: String? = null, dismissKeyboard: Boolean = true) {
        val query = query ?: etSearchManual.text.toString().trim()
        if (query.isEmpty()) return
        
        if (dismissKeyboard) {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.hideSoftInputFromWindow(etSearchManual.windowToken, 0)
        }
        
        progressManual.visibility = View.VISIBLE
        rvManualResults.visibility = View.GONE
        
        searchJob?.cancel()
        searchJob = lifecycleScope.launch(Dispatchers.IO) {
            val list = searchAnimes(query)
            kotlinx.coroutines.withContext(Dispatchers.Main) {
                // Both branches end with the spinner hidden and the list shown, so an empty result
                // shows an empty list rather than a message.
                if (list.isEmpty()) {
                    adapter.items = emptyList()
                    adapter.notifyDataSetChanged()
                    progressManual.visibility = View.GONE
                    rvManualResults.visibility = View.VISIBLE
                } else {
                    adapter.items = list
                    adapter.notifyDataSetChanged()
                    progressManual.visibility = View.GONE
                    rvManualResults.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Picks one of three sources: the manga en3 API, a per-language API, or English1Scraper for
     * en1. HTTP failures, a missing body and parse errors do not throw; they return an empty list
     * or the entries parsed before the error.
     */
    internal suspend fun searchAnimes(query: String): List<ManualLinkSearchResult> {
        if (useMangaEng3) {
            val list = mutableListOf<ManualLinkSearchResult>()
            try {
                val encodedQuery = URLEncoder.encode(query, "UTF-8").replace("+", "%20")
                // Search uses the manga base URL from getMangaEng3Url, while the save request in
                // the row handler always uses getBaseUrl.
                val fixedBaseUrl = ApiConfig.getMangaEng3Url().trimEnd('/')
                val endpoint = "$fixedBaseUrl/api/v1/manga/en3/search?query=$encodedQuery"
                
                val response = client.newCall(okhttp3.Request.Builder().url(endpoint).get().build()).execute()
                response.use {
                    if (!response.isSuccessful) return list
                    val body = response.body?.string() ?: return emptyList()
                    val json = JSONObject(body)
                    val results = json.optJSONArray("data") ?: JSONArray()
                    
                    for (i in 0 until results.length()) {
                        val item = results.getJSONObject(i)
                        // The id falls back from "id" to "url" to "link". The literal "null"
                        // counts as missing because org.json returns that text for a JSON null. An
                        // empty final id makes the item skipped below.
                        val id = item.optString("id").takeIf { it.isNotEmpty() && it != "null" }
                            ?: item.optString("url").takeIf { it.isNotEmpty() && it != "null" }
                            ?: item.optString("link")
                        val title = item.optString("title").takeIf { it.isNotEmpty() && it != "null" } ?: id
                        
                        // optString with a fallback only uses the fallback when the key is absent,
                        // so a present but empty "image" wins over "poster".
                        val image = item.optString("image",
                            item.optString("poster",
                                item.optString("imageUrl",
                                    item.optString("cover", ""))))
                        
                        // Empty parts are dropped before joining: type "TV" with no year gives
                        // "TV", and both present are joined with " • ".
                        val extraInfo = listOf(
                            item.optString("type", item.optString("format", "")),
                            item.optString("year", "")
                        )
                            .filter { it.isNotEmpty() }
                            .joinToString(" • ")
                        
                        if (id.isNotEmpty()) {
                            list.add(ManualLinkSearchResult(id, title, image, extraInfo))
                        }
                    }
                }
                return list
            } catch (e: Exception) {
                return list
            }
        }

        // Every language except en1 takes this API path; en1 goes to the scraper in the else
        // branch.
        if (language != "en1") {
            val list = mutableListOf<ManualLinkSearchResult>()
            try {
                val baseUrl = ApiConfig.getBaseUrl().trimEnd('/')
                val encodedQuery = URLEncoder.encode(query, "UTF-8").replace("+", "%20")
                val endpoint = when {
                    language == "pt" -> "$baseUrl/api/v1/pt3/search?q=$encodedQuery"
                    language == "en1" -> "$baseUrl/api/v1/en/search/$encodedQuery"
                    language == "en2" -> "$baseUrl/api/v1/en2/search/$encodedQuery"
                    language == "en3" -> "$baseUrl/api/v1/en3/search/$encodedQuery"
                    language == "es2" -> "$baseUrl/api/v1/es2/search/$encodedQuery"
                    language == "fr1" || language == "fran1" -> "$baseUrl/api/v1/fr1/search/$encodedQuery"
                    language == "in" -> "$baseUrl/api/v1/in/search/$encodedQuery"
                    else -> "$baseUrl/animes/search/$encodedQuery"
                }
                
                val response = client.newCall(okhttp3.Request.Builder().url(endpoint).get().build()).execute()
                response.use {
                    if (!response.isSuccessful) return list
                    val body = response.body?.string() ?: return emptyList()
                    
                    // Responses for en2, en3, fr1 and fran1 are read from a "data" array inside an
                    // object, and the others as a bare array. A body of the other shape throws and
                    // yields an empty list.
                    val arr = if (language == "en1" || language == "en2" || language == "en3" || language == "fran1" || language == "fr1") {
                        JSONObject(body).optJSONArray("data") ?: JSONArray()
                    } else {
                        JSONArray(body)
                    }
                    for (i in 0 until arr.length()) {
                        val item = arr.getJSONObject(i)
                        
                        val id = item.optString("id").takeIf { it.isNotEmpty() && it != "null" }
                            ?: item.optString("url").takeIf { it.isNotEmpty() && it != "null" }
                            ?: item.optString("link")
                            
                        val title = item.optString("title").takeIf { it.isNotEmpty() && it != "null" } 
                            ?: id
                            
                        val image = item.optString("image",
                            item.optString("poster",
                                item.optString("imageUrl",
                                    item.optString("cover", ""))))
                            
                        val extraInfo = listOf(
                            item.optString("type", item.optString("format", "")),
                            item.optString("year", "")
                        )
                            .filter { it.isNotEmpty() }
                            .joinToString(" • ")
                            
                        if (id.isNotEmpty()) {
                            list.add(ManualLinkSearchResult(id, title, image, extraInfo))
                        }
                    }
                }
                return list
            } catch (e: Exception) {
                return list
            }
        } else {
            // English1 results come from the scraper instead of the API
            try {
                // Null scraper fields become empty strings. Unlike the API paths, results with an
                // empty id are kept.
                val results = English1Scraper.search(query)
                return results.map { 
                    ManualLinkSearchResult(it.id ?: "", it.title ?: "", it.image ?: "", it.type ?: "") 
                }
            } catch (e: Exception) {
                return emptyList()
            }
        }
    }

    /**
     * Builds the toast on the application context from the custom modern_toast layout. It returns
     * without showing anything when the fragment has no context.
     */
    internal fun showToast(message: String) {
        val appContext = context?.applicationContext ?: return
        val layout = layoutInflater.inflate(R.layout.modern_toast, null)
        layout.findViewById<android.widget.TextView>(R.id.toast_text).text = message
        with (Toast(appContext)) {
            duration = Toast.LENGTH_SHORT
            view = layout
            show()
        }
    }
}
