package app.tasks2

import android.view.View
import app.binding.MainContentBinding
import app.callbacks.Callback2
import app.popup.Popup
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import com.google.android.material.carousel.CarouselLayoutManager
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager

class DispatchTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val subscription = target as Subscriptions.Subscription
                if (!subscription.released) {
                    val dispatcher = subscription.dispatcher
                    dispatcher?.release(subscription.token)
                    subscription.owner.active.remove(subscription)
                    subscription.released = true
                }
            }
            1 -> {
                val callback = target as Callback2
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
                val popup = target as Popup
                popup.setShowing(false)
            }
            else -> {
                val layoutManager = target as CarouselLayoutManager
                layoutManager.m1()
            }
        }
    }
}
