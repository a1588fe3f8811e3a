/*
 * Shows authorText only when more than one season info arrives. In that case it stores the list in
 * seasonInfos and wires D-pad focus between descriptionText, authorText and prequels_list.
 * Otherwise it hides authorText, clears seasonInfos and keeps right focus on descriptionText.
 */
package app.tv.ui

import android.view.View
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class ResolveContinuationD(private val activity: TvDetailsActivity) : kotlin.jvm.functions.Function1<List<AnimeMasterFetcher.AnimeSeasonInfo>?, kotlin.Unit?> {
    override fun invoke(x: List<AnimeMasterFetcher.AnimeSeasonInfo>?): kotlin.Unit {
        val fragments = x
        // A null list or one with a single entry takes the else branch.
        if (fragments != null && fragments.size > 1) {
            activity.binding.authorText.visibility = View.VISIBLE
            activity.seasonInfos = fragments
            activity.binding.descriptionText.nextFocusRightId = R.id.author_text
            activity.binding.authorText.nextFocusLeftId = R.id.description_text
            // Pointing right at itself keeps focus from leaving authorText to the right.
            activity.binding.authorText.nextFocusRightId = R.id.author_text
            activity.binding.authorText.nextFocusDownId = R.id.prequels_list
        } else {
            activity.binding.authorText.visibility = View.GONE
            activity.seasonInfos = null
            activity.binding.descriptionText.nextFocusRightId = R.id.description_text
        }
        return kotlin.Unit
    }
}
