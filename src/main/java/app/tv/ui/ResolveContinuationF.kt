/*
 * When isFavorite is true and Prefs.nsfwFilter is on, it shows playerContainer and loads a blurred
 * banner or cover image into ivNsfwBackground. It also wires the primary and secondary buttons and
 * posts a focus request to the primary button. In every other case the container is only hidden.
 */
package app.tv.ui

import android.view.View
import app.schedule2.BlurTransformation
import app.ui.listeners.ClickActionListener
import coil.load
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.history.HistoryClickListener
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class ResolveContinuationF(private val activity: TvDetailsActivity) : kotlin.jvm.functions.Function1<Boolean, kotlin.Unit?> {
    override fun invoke(isFavorite: Boolean): kotlin.Unit {
        if (!isFavorite || !Prefs.nsfwFilter) {
            activity.binding.playerContainer.visibility = View.GONE
        } else {
            activity.binding.playerContainer.visibility = View.VISIBLE
            // bannerImage is used when it is non-empty; otherwise image is used, and with no anime
            // both are null so nothing loads.
            val url = if (!activity.anime?.bannerImage.isNullOrEmpty()) activity.anime?.bannerImage
            else activity.anime?.image
            if (url != null) {
                val imageView = activity.binding.ivNsfwBackground
                imageView.load(url) {
                    transformations(BlurTransformation(activity, 25f, 2f, 3))
                }
            }

            // These listeners are set only on the shown branch, so the hidden case leaves the
            // buttons' earlier listeners in place.
            activity.binding.primaryButton.setOnClickListener(ClickActionListener(activity, 3))
            activity.binding.secondaryButton.setOnClickListener(HistoryClickListener(activity, 1))
            
            // Move focus to the primary button once it has been laid out
            activity.binding.primaryButton.post(
                DeferredActionRunnable(
                    activity,
                    0
                )
            )
        }
        return kotlin.Unit
    }
}
