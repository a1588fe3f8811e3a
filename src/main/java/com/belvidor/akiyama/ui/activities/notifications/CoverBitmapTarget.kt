/*
 * Glide target that puts a loaded bitmap into the holder's bitmapImage view and empties that view
 * when Glide clears the load.
 */
package com.belvidor.akiyama.ui.activities.notifications

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class CoverBitmapTarget(
    private val holder: NotificationAdapter.NotificationViewHolder
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        holder.binding.bitmapImage.setImageBitmap(resource)
    }

    /**
     * Dropping the bitmap here keeps the view from holding a bitmap that Glide may reuse after the
     * request is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        holder.binding.bitmapImage.setImageDrawable(null)
    }
}
