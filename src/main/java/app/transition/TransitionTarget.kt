package app.transition

import android.graphics.drawable.Drawable
import app.imageview.ImageTarget

/** A target whose current drawable can be transitioned to a result. */
interface TransitionTarget : ImageTarget {

    /**
     * The current drawable.
     */
    val drawable: Drawable?

}
