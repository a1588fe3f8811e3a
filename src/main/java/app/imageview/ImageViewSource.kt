/*
 * Marks an image target that exposes the ImageView it draws into.
 */
package app.imageview

import android.view.View
import android.widget.ImageView

interface ImageViewSource<T : View> : ImageTarget {
    val view: ImageView
}
