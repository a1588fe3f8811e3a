/*
 * Lists the pages of a chapter as zoomable images, and sends single taps to the caller as
 * coordinates relative to the image. Each bind resets the recycled PhotoView, sizes the row by
 * layoutMode, and then lets Glide load the page from a web URL, a content Uri or a local file
 * path. onViewRecycled clears the same state again. pages and layoutMode are plain fields, so the
 * adapter must be notified to redraw rows after either one changes.
 */
package app.adapters

import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.core.ViewInflater
import app.binding.FrameImageBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.belvidor.akiyama.R
import com.github.chrisbanes.photoview.PhotoView
import java.io.File

class PageListAdapter(
    val onPageTapped: (Float, Float) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var pages: List<String> = emptyList()

    // 3 lets every page wrap its content height; any other value fills the parent
    var layoutMode: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val itemView = ViewInflater.inflate(
            parent as RecyclerView,
            "parent",
            R.layout.item_page,
            parent,
            false
        )
        // The page layout must contain ivMangaPage. If it is missing, the holder fails here with
        // the resource name, rather than failing later with a plain cast error.
        val photoView = ViewBindings.findChildViewById<PhotoView>(itemView, R.id.ivMangaPage)
        if (photoView == null) {
            val resourceName = itemView.resources.getResourceName(R.id.ivMangaPage)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        return PageViewHolder(
            FrameImageBinding(
                itemView as FrameLayout,
                photoView
            )
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val url = pages[position]
        val context = holder.itemView.context
        val binding = (holder as PageViewHolder).binding
        val imageView = binding.imageView as PhotoView
        // A recycled holder may still be zoomed from its last page, so the scale goes back to 1
        // around the view's centre before the new page is shown.
        imageView.setScale(1.0f, (imageView.right / 2).toFloat(), (imageView.bottom / 2).toFloat(), false)
        // Any load still pending for this view is cancelled, so an earlier page cannot arrive late
        // and replace this one.
        Glide.with(imageView).clear(imageView)
        imageView.setImageDrawable(null)

        // The minimum row height is the screen width times 1.43. For example, a 1080 px wide
        // screen gives 1544 px.
        val minHeight = (context.resources.displayMetrics.widthPixels * 1.43f).toInt()

        // In mode 3 the row wraps the image's height. The minimum height keeps an empty or
        // still-loading row from shrinking to nothing.
        if (layoutMode == 3) {
            holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            imageView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            imageView.adjustViewBounds = true
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            holder.itemView.minimumHeight = minHeight
            imageView.minimumHeight = minHeight
        } else {
            // Every other mode fills the parent, so the minimums set by mode 3 are cleared, or a
            // reused row would keep them.
            holder.itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            imageView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            imageView.adjustViewBounds = false
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            holder.itemView.minimumHeight = 0
            imageView.minimumHeight = 0
        }

        // The same listener goes to whichever of the three loads below runs.
        val listener = PageImageListener(this, holder, position)

        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Fixed User-Agent and Referer headers are attached to every remote request.
            val glideUrl = LazyHeaders.Builder()
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36")
                .addHeader("Referer", "https://weebcentral.com/")
                .build()
                .let { GlideUrl(url, it) }
            Glide.with(imageView)
                .load(glideUrl)
                .fitCenter()
                .listener(listener)
                .into(imageView)
        } else if (url.startsWith("content://")) {
            Glide.with(imageView)
                .load(Uri.parse(url))
                .fitCenter()
                .listener(listener)
                .into(imageView)
        } else {
            Glide.with(imageView)
                .load(File(url))
                .fitCenter()
                .listener(listener)
                .into(imageView)
        }
    }

    override fun getItemCount(): Int = pages.size

    /**
     * The pending load, the image and the minimum heights are cleared here as well, so a holder in
     * the recycled pool keeps no page and no size.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val imageView = (holder as PageViewHolder).binding.imageView as PhotoView
        Glide.with(imageView).clear(imageView)
        imageView.setImageDrawable(null)
        holder.itemView.minimumHeight = 0
        imageView.minimumHeight = 0
    }

    inner class PageViewHolder(val binding: FrameImageBinding) :
        RecyclerView.ViewHolder(binding.frameLayout) {
        init {
            (binding.imageView as PhotoView).setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                // The tap is turned into fractions of the image's size. For example, a tap at
                // x=540 on a 1080 px wide view gives 0.5.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    val x = e.x / binding.imageView.width
                    val y = e.y / binding.imageView.height
                    onPageTapped(x, y)
                    return true
                }
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    val b = binding.imageView as PhotoView
                    // A threshold of 1.1 instead of 1 treats a scale only slightly above 1 as not
                    // zoomed. In that case a double tap zooms in to 2.5 at the tap point, and
                    // otherwise it zooms back to 1 around the centre.
                    if (b.scale > 1.1f) {
                        b.setScale(1f, (b.right / 2).toFloat(), (b.bottom / 2).toFloat(), true)
                    } else {
                        val scale = 2.5f
                        b.setScale(scale, e.x, e.y, true)
                    }
                    return true
                }
                // Returning true consumes the rest of the double-tap gesture.
                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return true
                }
            })
        }
    }
}
