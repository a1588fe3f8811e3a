package com.belvidor.akiyama.ui.activities.notifications

import C3.f_2
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import B3.c_2

class CoverBitmapTarget(
    private val holder: NotificationAdapter.ViewHolder
) : c_2<Bitmap>() {

    override fun c(resource: Bitmap, transition: f_2<in Bitmap>?) {
        holder.binding.bitmapImage.setImageBitmap(resource)
    }

    /**
     * Clears the bitmap so a recycled holder does not keep the previous image.
     */
    override fun k(placeholder: Drawable?) {
        holder.binding.bitmapImage.setImageDrawable(null)
    }
}
