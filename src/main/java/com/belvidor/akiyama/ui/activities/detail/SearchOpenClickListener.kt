/*
 * Opens a search or favorites view depending on kind. Kind 0 focuses the DetailActivity query
 * field and requests the soft keyboard. Any other value switches HomeTvFragment to its favorites
 * section. The target is cast without a check, so kind must match the target type. The favorites
 * path sets heroState to 2, which MultiActionClickListener kind 1 reads to decide whether to
 * return to the main content.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.tv.home.FavoritesFragment2
import app.tv.home.HomeTvFragment
import com.belvidor.akiyama.R
import kotlin.jvm.internal.Ref
import app.work.tasks.ActionRunnable

class SearchOpenClickListener(private val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (kind) {
            0 -> {
                val activity = target as DetailActivity
                activity.binding.queryInput.requestFocus()
                val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.showSoftInput(activity.binding.queryInput, InputMethodManager.SHOW_IMPLICIT)
            }
            else -> {
                val fragment = target as HomeTvFragment
                val section = fragment.heroState
                // When heroState is already 2 the click does nothing. Otherwise every other
                // container is hidden and only favoritesContainer is shown.
                if (section != 2) {
                    fragment.heroState = 2
                    fragment._binding!!.mainScrollView.visibility = View.GONE
                    fragment._binding!!.searchContainer.visibility = View.GONE
                    fragment._binding!!.moreContainer.visibility = View.GONE
                    fragment._binding!!.scheduleFragmentContainer.visibility = View.GONE
                    fragment._binding!!.favoritesContainer.visibility = View.VISIBLE
                    // Reuse the favorites fragment if it was already added
                    val favorites = Ref.ObjectRef<Any?>()
                    favorites.element = fragment.childFragmentManager.findFragmentByTag("FAV_TAG")
                    if (favorites.element == null) {
                        val created = FavoritesFragment2()
                        favorites.element = created
                        val transaction = fragment.childFragmentManager.beginTransaction()
                        transaction.add(R.id.favoritesContainer, created, "FAV_TAG")
                        transaction.commit()
                    }
                    // The fragment transaction commits asynchronously, so a newly created fragment
                    // may not be attached yet. The runnable is posted to run 500 ms later.
                    fragment._binding!!.favoritesContainer.postDelayed(
                        ActionRunnable(3, favorites, fragment),
                        500L
                    )
                }
            }
        }
    }
}
