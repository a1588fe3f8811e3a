/*
 * Shows page thumbnails from pages and marks the selectedIndex page with a dark overlay and a
 * slight enlargement. Glide loads local paths directly and remote URLs with fixed request headers.
 * setCurrentPage moves the highlight by redrawing only the old and new rows, and each row's click
 * passes its position to onPageClick.
 */
package app.adapters

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameImageBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside

class PageAdapter(
    val onPageClick: (Int) -> Unit
) : RecyclerView.Adapter<PageAdapter.PageViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter, so the caller must refresh it after the
     * change.
     */
    var pages: List<String> = emptyList()
    var selectedIndex: Int = 0

    override fun getItemCount() = pages.size

    /** Highlights the page at [index]; the old and new entries are redrawn. */
    fun setCurrentPage(index: Int) {
        // Returning early for an unchanged index avoids two needless rebinds.
        if (index == selectedIndex) return
        val prev = selectedIndex
        selectedIndex = index
        // The old row is redrawn so that its overlay and scale are removed, and the new row is
        // redrawn so that it gets them.
        notifyItemChanged(prev)
        notifyItemChanged(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val binding = FrameImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val url = pages[position]
        val model: Any = if (url.startsWith("/") || url.startsWith("content://") || url.startsWith("file://")) {
            url
        } else {
            GlideUrl(
                url,
                LazyHeaders.Builder()
                    .addHeader(
                        "User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36"
                    )
                    .addHeader("Referer", "https://weebcentral.com/")
                    .build()
            )
        }
        Glide.with(holder.itemView.context)
            .load(model)
            .transform(CenterCrop(), CenterInside())
            .into(holder.binding.imageView)

        // Both branches reset the filter and the scale, because a recycled holder may still carry
        // the selected look.
        val isSelected = position == selectedIndex
        holder.binding.imageView.apply {
            if (isSelected) {
                setColorFilter(Color.parseColor("#80000000"), PorterDuff.Mode.SRC_ATOP)
                holder.itemView.scaleX = 1.05f
                holder.itemView.scaleY = 1.05f
            } else {
                clearColorFilter()
                holder.itemView.scaleX = 1.0f
                holder.itemView.scaleY = 1.0f
            }
        }
        holder.itemView.setOnClickListener(PageClickListener(this, position))
    }

    inner class PageViewHolder(val binding: FrameImageBinding) : RecyclerView.ViewHolder(binding.root)
}
