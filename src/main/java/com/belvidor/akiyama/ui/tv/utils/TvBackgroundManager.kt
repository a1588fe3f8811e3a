/*
 * Changes the leanback BackgroundManager drawable to an image URL after a 300 ms debounce, so fast
 * focus changes load only the last requested image. Each call cancels the pending timer and waits
 * on a daemon timer thread. It then switches to the UI thread and loads the image with Glide, and
 * clearBackground restores the default colour drawable.
 */
package com.belvidor.akiyama.ui.tv.utils

import android.app.Activity
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import androidx.leanback.app.BackgroundManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belvidor.akiyama.R
import java.util.Timer
import java.util.TimerTask

class TvBackgroundManager(private val activity: Activity) {

    private val backgroundManager = BackgroundManager.getInstance(activity)
    private var backgroundTimer: Timer? = null
    private val metrics = DisplayMetrics()
    private var defaultBackground = activity.getDrawable(R.color.bg_main)

    init {
        activity.windowManager.defaultDisplay.getMetrics(metrics)
    }

    fun updateBackground(imageUrl: String?) {
        if (imageUrl == null) return
        
        backgroundTimer?.cancel()
        backgroundTimer = Timer(true).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    activity.runOnUiThread {
                        // The delay can outlive the activity, so the load is skipped once the
                        // activity is finishing or destroyed.
                        if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
                        Glide.with(activity)
                            .asDrawable()
                            .load(imageUrl)
                            .centerCrop()
                            .into(object : CustomTarget<Drawable>() {
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    backgroundManager.drawable = resource
                                }
                                override fun onLoadCleared(placeholder: Drawable?) {
                                    // Keep the current background
                                }
                            })
                    }
                }
            }, 300) // Debounce 300ms
        }
    }

    fun clearBackground() {
        // Cancelling first stops a pending load from replacing the default background after it has
        // been set.
        backgroundTimer?.cancel()
        backgroundManager.drawable = defaultBackground
    }
}
