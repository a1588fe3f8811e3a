package app.diskcache

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.tv.home.ContinueWatchingClickHandler
import app.tv.home.HomeTvFragment
import app.ui.listing.ContinueWatchingAdapter
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.detail.DetailCallbackFunction
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragment

// Several callbacks share this class; kind selects which one runs.
class UiCallback(private val target: Any, private val kind: Int) : Function1<Any?, Unit> {

    /**
     * Each branch casts p1 to the type its kind expects, so a mismatched kind and argument throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?) {
        if (kind == 0) {
            // Stood for coil's DiskLruCache fault handler; coil keeps its journal-error flag
            // private.
            throw UnsupportedOperationException("coil DiskLruCache journal flag is private")
        } else if (kind == 1) {
            val it = p1 as Boolean
            (target as DetailActivity).viewModel.setSubSelected(it)
        } else if (kind == 2) {
            val it = p1 as MainScreenContent
            (target as HomeFragment).onContentClicked(it)
        } else {
            @Suppress("UNCHECKED_CAST")
            val continueWatchingAnime = p1 as List<WatchProgress>
            val hf = target as HomeTvFragment
            // Throws if the binding is null.
            val layout = hf.binding!!.layoutContinueWatching
            val rv = hf.binding!!.rvContinueWatching
            if (continueWatchingAnime.isEmpty()) {
                // With nothing to continue, the whole section is hidden.
                layout.setVisibility(View.GONE)
            } else {
                // A new adapter is built from the list on every call.
                layout.setVisibility(View.VISIBLE)
                val clickHandler = ContinueWatchingClickHandler(hf)
                val favCallback = DetailCallbackFunction(hf, 2)
                val adapter = ContinueWatchingAdapter(continueWatchingAnime, clickHandler, favCallback)
                rv.setLayoutManager(LinearLayoutManager(hf.requireContext(), 0, false))
                rv.setAdapter(adapter)
            }
        }
    }
}
