package app.animation

import android.view.View

/**
 * Focus effect of the TV screens: scales a view to the given factors over the given time.
 */
object AnimationUtil {
    @JvmStatic
    fun animateScale(view: View, scaleX: Float, scaleY: Float, duration: Long) {
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration).start()
    }
}
