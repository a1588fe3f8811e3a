/*
 * Runs the anime search screen. It shows a list fed by SearchAnimeViewModel, whose anime and
 * status LiveData drive the list and the screen state. On creation it asks for an initial list. A
 * Done or Search key press with non-empty text runs a lowercased search, retitles the toolbar and
 * hides the keyboard. Tapping a result opens DetailActivity with that anime as an extra.
 */
package com.belvidor.akiyama.ui.activities.seacrhAnime

import app.home.adapters.AnimeAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import dagger.hilt.android.AndroidEntryPoint
import app.binding.DualListBinding
import java.util.Locale

@AndroidEntryPoint
class SearchAnimeActivity : SearchAnimeHiltActivity() {
    private val viewModel: SearchAnimeViewModel by viewModels()
    lateinit var binding: DualListBinding
    companion object{
        const val DEFAULT_POSITION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DualListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.searchInput.requestFocus()
        // A new adapter is built for every emitted list instead of updating the old one, so each
        // search replaces the whole list.
        viewModel.anime.observe(this) {
            val adapter = AnimeAdapter(it) { anime ->
                val intent = Intent(this, DetailActivity::class.java)
                // DetailActivity must read the extra with this exact key.
                intent.putExtra("anime-parcelable", anime)
                startActivity(intent)
            }
            binding.resultList.adapter = adapter
        }
        viewModel.status.observe(this) { state ->
            binding.setState(state)
        }
        // The observers are registered before this call, and LiveData also delivers the latest
        // value to late observers.
        viewModel.getInitialSearch()
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Done and Search are always consumed (return true), even for empty text, which then does
        // nothing. Other actions return false so the default handling still runs.
        binding.searchInput.setOnEditorActionListener { v, actionId, _ ->
            var ret = false
            if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                val query = v.text.toString()
                if (query.isNotEmpty()) {
                    // Locale.ROOT keeps the lowercasing the same on every device; under a Turkish
                    // locale, for example, "I" would not become "i".
                    viewModel.makeSearch(query.lowercase(Locale.ROOT))
                    binding.toolbar.title = "Resultados"
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
                }
                ret = true
            }
            ret
        }
    }
}
