package app.home.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.anilist.search.AnilistSearchResult
import app.anilist.search.AnilistSearchAdapter
import com.belvidor.akiyama.data.models.content.Anime

class AdapterClickListener(
    private val target: RecyclerView.Adapter<*>,
    private val data: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A kind of 0 requires an AnimeAdapter target with Anime data. Any other kind requires a
        // AnilistSearchAdapter with AnilistSearchResult data. Mismatched types throw ClassCastException.
        when (kind) {
            0 -> (target as AnimeAdapter).onAnimeClick(data as Anime)
            else -> (target as AnilistSearchAdapter).onItemClick((data as AnilistSearchResult).id)
        }
    }
}
