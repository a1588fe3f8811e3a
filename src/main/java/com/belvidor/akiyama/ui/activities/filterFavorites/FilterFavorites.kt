/*
 * Shows a search screen over the user's favorite anime. The list starts with every favorite. After
 * each edit of the search bar, the view model filters by the typed text, and then updateList
 * re-renders the result. Binding state follows the view model's status LiveData so the screen can
 * show an empty state. The toolbar's navigation button closes the screen through
 * ToolbarClickListener in close mode.
 */
package com.belvidor.akiyama.ui.activities.filterFavorites

import app.adapters.AnimeAdapter
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.SearchBinding

@AndroidEntryPoint
class FilterFavorites : HiltFilterFavoritesActivity() {

    companion object {
        const val ACTION_CLOSE = 0
    }

    private lateinit var binding: SearchBinding
    private var adapter: AnimeAdapter? = null

    private val viewModel: FilterFavoritesViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.searchToolbar.setNavigationOnClickListener(
            ToolbarClickListener(this, ACTION_CLOSE)
        )

        binding.searchBar.requestFocus()

        // Fills the list before any typing; filteredFavorites still holds the full favorites list
        // at this point.
        updateList()

        viewModel.status.observe(this) {
            binding.state = it
        }

        binding.searchBar.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Filtering must finish before updateList runs, because updateList reads
                // filteredFavorites directly.
                viewModel.filterFavorites(s.toString())
                updateList()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

    }

    /**
     * Maps each favorite to an Anime, with the poster becoming the image. The first call creates
     * the adapter and attaches it; later calls swap its list and redraw everything with
     * notifyDataSetChanged.
     */
    fun updateList(){
        val animeList = viewModel.filteredFavorites.map {
            Anime(
                id = it.id,
                title = it.title,
                image = it.poster,
                type = it.type,
                genres = it.genres
            )
        }

        if (adapter != null) {
            adapter!!.animes = animeList
            adapter!!.notifyDataSetChanged()
        } else {
            // A tapped item opens DetailActivity, with that Anime passed under the
            // "anime-parcelable" extra.
            adapter = AnimeAdapter(animeList) {
                val intent = Intent(this, DetailActivity::class.java)
                intent.putExtra("anime-parcelable", it)
                startActivity(intent)
            }
            binding.resultList.adapter = adapter
        }
    }


}
