package app.adapters

import android.view.View
import com.belvidor.akiyama.data.models.content.Anime

/**
 * Row click of an AnimeAdapter. Type 0 hands the row's anime to the adapter's onAnimeClick.
 */
class ItemClickListener(
    private val adapter: AnimeAdapter,
    private val anime: Anime,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 0) adapter.onAnimeClick(anime)
    }
}
