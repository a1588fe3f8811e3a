package app.tasks2

import android.view.View
import app.binding.MainContentBinding
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager

class DispatchTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Stood for the release of a library subscription that the minified build leaves
                // unnamed.
                throw UnsupportedOperationException("unnamed library subscription")
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Boolean) -> Unit
                callback.invoke(false)
            }
            2 -> {
                BiddingBaseManager.c(target as BiddingBaseManager)
            }
            3 -> {
                val activity = target as TvDetailsActivity
                val binding: MainContentBinding = activity.binding
                binding.overlayLayout.visibility = View.GONE
                binding.shareImage.clearAnimation()
            }
            4 -> {
                // Stood for a library popup window's internal showing flag, which the library
                // keeps private.
                throw UnsupportedOperationException("library popup showing flag is private")
            }
            else -> {
                // Stood for CarouselLayoutManager's refreshKeylineState, which Material keeps
                // private.
                throw UnsupportedOperationException("CarouselLayoutManager.refreshKeylineState is private")
            }
        }
    }
}
