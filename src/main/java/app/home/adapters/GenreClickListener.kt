/*
 * When clicked, passes the genre pair's String and Int and the adapter's showLabels flag to
 * onGenreClick.
 */
package app.home.adapters

import android.view.View

class GenreClickListener(
    private val adapter: GenreGridAdapter,
    private val genre: Pair<String, Int>
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.onGenreClick(genre.first, genre.second, adapter.showLabels)
    }
}
