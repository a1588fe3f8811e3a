/*
 * Lists ReadProgress entries as cards with a poster, titles, a page count and a progress bar, and
 * routes user actions back through three constructor callbacks. onCreateViewHolder inflates the
 * card and checks each required child, throwing if one is absent. onBindViewHolder fills the views
 * from the item at the position and attaches listener objects. A tap on the card opens the item, a
 * tap on the resume button resumes it with a bounce, and a long press on the card deletes it.
 */
package app.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.binding.ReadProgressItemBinding

import coil.load

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.ReadProgress
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.LinearProgressIndicator

class ReadProgressAdapter(
    val items: List<ReadProgress>,
    val onOpen: (ReadProgress) -> Unit,
    val onResume: (ReadProgress) -> Unit,
    val onDelete: (ReadProgress) -> Unit
) : RecyclerView.Adapter<ReadProgressAdapter.ReadProgressViewHolder>() {

    inner class ReadProgressViewHolder(val binding: ReadProgressItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The chain stops at the first child that cannot be found, and missingId names it in the
     * thrown message. cardPoster is checked for presence only.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReadProgressViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.read_progress_item, parent, false)
        // Each required child view is looked up in turn; missingId tracks the one that failed
        var missingId = R.id.btnResume
        val button = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.btnResume)
        if (button != null) {
            missingId = R.id.cardPoster
            if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardPoster) != null) {
                missingId = R.id.imgPoster
                val imgPoster = ViewBindings.findChildViewById<ImageView>(view, R.id.imgPoster)
                if (imgPoster != null) {
                    missingId = R.id.progressIndicator
                    val progressIndicator =
                        ViewBindings.findChildViewById<LinearProgressIndicator>(view, R.id.progressIndicator)
                    if (progressIndicator != null) {
                        missingId = R.id.chapterTitle
                        val chapterTitle = ViewBindings.findChildViewById<TextView>(view, R.id.chapterTitle)
                        if (chapterTitle != null) {
                            missingId = R.id.mangaTitle
                            val mangaTitle = ViewBindings.findChildViewById<TextView>(view, R.id.mangaTitle)
                            if (mangaTitle != null) {
                                missingId = R.id.pageCount
                                val pageCount = ViewBindings.findChildViewById<TextView>(view, R.id.pageCount)
                                if (pageCount != null) {
                                    val binding = ReadProgressItemBinding(
                                        view as MaterialCardView,
                                        button,
                                        imgPoster,
                                        progressIndicator,
                                        chapterTitle,
                                        mangaTitle,
                                        pageCount
                                    )
                                    return ReadProgressViewHolder(binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: ReadProgressViewHolder, position: Int) {
        val progress = items[position]
        val binding = holder.binding
        val context = binding.root.context

        // Coil shows the same loading drawable while fetching and when the load fails.
        binding.imgPoster.load(progress.image) {
            crossfade(true)
            placeholder(R.drawable.ic_image_loading)
            error(R.drawable.ic_image_loading)
        }

        binding.mangaTitle.text = progress.mangaTitle
        binding.chapterTitle.text = context.getString(R.string.continue_chapter, progress.chapterTitle)

        val current = progress.currentPage
        val total = progress.totalPages

        // currentPage is treated as zero-based. Page 4 of 10 passes 5 and 10 to page_progress and
        // fills the bar to 50. Page 12 of 10 computes 130, which is clamped to 100. When
        // totalPages is zero or below, the text is cleared and the bar is reset.
        if (total > 0) {
            binding.pageCount.text = context.getString(R.string.page_progress, current + 1, total)
            val percent = (((current + 1).toFloat() / total) * 100).toInt()
            binding.progressIndicator.setProgress(percent.coerceIn(0, 100))
        } else {
            binding.pageCount.text = ""
            binding.progressIndicator.setProgress(0)
        }

        // The long-click listener returns true, so a long press is consumed and does not also fire
        // the open click.
        binding.root.setOnClickListener(ReadProgressClickListener(this, progress))
        binding.button.setOnClickListener(ReadProgressAnimatedClickListener(this, progress))
        binding.root.setOnLongClickListener(ReadProgressLongClickListener(this, progress))
    }

    override fun getItemCount(): Int = items.size
}
