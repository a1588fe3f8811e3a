/*
 * A Glide listener attached to one page load in PageListAdapter. When the image arrives, it clears
 * the minimum heights on the row and its PhotoView, but only in layout mode 3 and only while the
 * holder is still bound to the same position.
 */
package app.adapters

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView

class PageImageListener(
    val owner: PageListAdapter,
    val holder: PageListAdapter.PageViewHolder,
    val position: Int
) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Once the page still bound to this position has loaded, drop the placeholder minimum height
        if (owner.layoutMode == 3 && holder.bindingAdapterPosition == position) {
            holder.itemView.minimumHeight = 0
            (holder.binding.imageView as PhotoView).minimumHeight = 0
        }
        // Returning false lets Glide go on to put the drawable into the target as usual.
        return false
    }

    /**
     * On failure nothing changes, so the minimum height stays, and Glide's normal error handling
     * runs.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean = false
}
