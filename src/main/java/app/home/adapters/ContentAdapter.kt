/*
 * Shows MainScreenContent items as cards in a RecyclerView and reports taps back through the
 * constructor callbacks. onCreateViewHolder inflates the card and checks each required child
 * before wrapping them in a ContentItemBinding. onBindViewHolder fills the title, subtitle, genres
 * and poster, then attaches new listeners. A tap on the card goes through ContentClickListener to
 * onItemClick. A tap on the button goes through PlayButtonClickListener, which calls onPlayClick
 * and waits for its Boolean callback before relabelling the button.
 */
package app.home.adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.binding.ContentItemBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.google.android.material.button.MaterialButton

/**
 * items is only read by position and never changed here, so the list the caller passes in sets the
 * count and order of rows.
 */
class ContentAdapter(
    val items: List<MainScreenContent>,
    val onItemClick: (MainScreenContent) -> Unit,
    val onPlayClick: (MainScreenContent, (Boolean) -> Unit) -> Unit,
) : RecyclerView.Adapter<ContentAdapter.ContentViewHolder>() {

    inner class ContentViewHolder(val binding: ContentItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Lookups run in a fixed order and stop at the first child that findChildViewById cannot find,
     * so the error names only that first missing id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.content_item, parent, false)
        // Each required child view is looked up in turn; missingId tracks the one that failed
        var missingId = R.id.button
        val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button)
        if (button != null) {
            missingId = R.id.genres
            val genres = ViewBindings.findChildViewById<TextView>(view, R.id.genres)
            if (genres != null) {
                missingId = R.id.poster
                val poster = ViewBindings.findChildViewById<ImageView>(view, R.id.poster)
                if (poster != null) {
                    missingId = R.id.subtitle
                    val subtitle = ViewBindings.findChildViewById<TextView>(view, R.id.subtitle)
                    if (subtitle != null) {
                        missingId = R.id.title
                        val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                        if (title != null) {
                            missingId = R.id.tvType
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.tvType) != null) {
                                val binding = ContentItemBinding(
                                    view as ConstraintLayout,
                                    button,
                                    genres,
                                    poster,
                                    subtitle,
                                    title
                                )
                                return ContentViewHolder(binding)
                            }
                        }
                    }
                }
            }
        }
        /**
         * Reached only when a lookup returned null, with missingId holding the id that failed.
         */
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val content = items[position]
        val binding = holder.binding
        val context = binding.root.context

        binding.title.text = content.title

        // A null or empty rating gives an empty string. Rating "8.5" with studio "X" gives "★ 8.5
        // • X", a studio alone gives "X", and with neither the subtitle view is set to GONE.
        val ratingText = content.rating?.takeIf { it.isNotEmpty() }?.let { "★ $it" }.orEmpty()
        val studio = content.studio.orEmpty()

        val subtitle = buildString {
            if (ratingText.isNotEmpty()) append(ratingText)
            if (ratingText.isNotEmpty() && studio.isNotEmpty()) append(" • ")
            if (studio.isNotEmpty()) append(studio)
        }

        binding.subtitle.apply {
            text = subtitle
            isVisible = subtitle.isNotEmpty()
        }

        binding.genres.apply {
            val genres = content.genres
            // Only the first four genres are shown, so a, b, c, d, e renders as "a • b • c • d". A
            // null or empty list hides the view.
            if (!genres.isNullOrEmpty()) {
                text = genres
                    .asSequence()
                    .take(4)
                    .joinToString(" • ")
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // SIZE_ORIGINAL loads the image at its source size, and DiskCacheStrategy.ALL caches both
        // the source and the transformed result.
        val glideRequestOptions = RequestOptions()
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        // The HD cover is used only when it is non-null and non-empty; otherwise image is used as
        // it is.
        val bestImageUrl = if (!content.coverImageHd.isNullOrEmpty()) {
            content.coverImageHd
        } else {
            content.image
        }

        Glide.with(context)
            .load(bestImageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(glideRequestOptions)
            .centerCrop()
            .into(binding.poster)

        // Kind 0 makes ContentClickListener cast its owner to ContentAdapter. Listeners are
        // replaced on every bind so that a recycled holder acts on its current item.
        binding.root.setOnClickListener(ContentClickListener(this, content, 0))

        val button = binding.button

        // Every bind resets the label, text colour and tint, so a label set by an earlier play
        // callback does not carry over to a recycled row.
        val buttonTextRes = R.string.button_add_to_library
        val buttonText = context.getString(buttonTextRes)
        button.text = buttonText
        button.setTextColor(Color.WHITE)
        button.backgroundTintList = ColorStateList.valueOf(
            Color.parseColor("#40ffffff")
        )

        button.setOnClickListener(PlayButtonClickListener(button, this, content, holder, context))
    }

    override fun getItemCount() = items.size


}
