/*
 * Shows each load-stage drawable in the wrapped ImageView and keeps any Animatable drawable
 * running only while the observed lifecycle is started. onStart and onStop set the started flag,
 * then updateAnimation starts or stops whatever drawable the view currently holds.
 */
package app.imageview

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.transition.TransitionTarget

class ImageViewTarget(
        override val view: ImageView
) : ImageViewSource<ImageView>, TransitionTarget, DefaultLifecycleObserver {
    var started = false
    override val drawable: Drawable? get() = view.drawable

    override fun onStart(owner: LifecycleOwner) {
        started = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        updateAnimation()
    }

    override fun onError(drawable: Drawable?) = setDrawable(drawable)

    override fun onSuccess(drawable: Drawable?) = setDrawable(drawable)

    override fun onPlaceholder(drawable: Drawable?) = setDrawable(drawable)

    /**
     * Two targets wrapping the same ImageView compare equal, which agrees with hashCode since that
     * also uses only the view.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ImageViewTarget && this.view == other.view
    }

    override fun hashCode(): Int = view.hashCode()

    fun updateAnimation() {
        (drawable as? Animatable)?.run {
            if (started) start() else stop()
        }
    }

    /**
     * Stops the outgoing animation before swapping, then starts the new one only if started is
     * true.
     */
    fun setDrawable(drawable: Drawable?) {
        (this.drawable as? Animatable)?.stop()
        view.setImageDrawable(drawable)
        updateAnimation()
    }
}
