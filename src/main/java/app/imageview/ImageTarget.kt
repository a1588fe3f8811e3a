/*
 * Callbacks for each stage of an image load; every one defaults to doing nothing.
 */
package app.imageview

import android.graphics.drawable.Drawable

interface ImageTarget {
    fun onPlaceholder(drawable: Drawable?) {}
    fun onError(drawable: Drawable?) {}
    fun onSuccess(drawable: Drawable?) {}
}
