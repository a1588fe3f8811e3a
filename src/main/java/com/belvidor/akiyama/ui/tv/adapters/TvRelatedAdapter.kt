/*
 * Shows a fixed list of Anime as focusable TV cards and fills in each card's poster and type label
 * from an AniList GraphQL lookup by title. Binding sets the title and a provisional type label
 * straight away. It then starts a background coroutine that posts the query, parses the cover URL
 * and format, and switches to the main thread to load the image with Glide and replace the label
 * with a Spanish format name. Each holder keeps one job, which is cancelled at the start of the
 * next bind. Focus scales and highlights the card and reports its position through onItemFocused,
 * and a click hands the item to onClick.
 */
package com.belvidor.akiyama.ui.tv.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.utils.ApiConfig
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TvRelatedAdapter(
    private val items: List<Anime>,
    private val onClick: (Anime) -> Unit,
    private val onItemFocused: (Int) -> Unit // Avisa qué item tiene foco
) : RecyclerView.Adapter<TvRelatedAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_related, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imgPoster: ImageView = itemView.findViewById(R.id.imgPoster)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvType: TextView = itemView.findViewById(R.id.tvType)
        private val cardContainer: CardView = itemView.findViewById(R.id.cardContainer)
        /**
         * The lookup started by the most recent bind of this holder; it is replaced on every bind.
         */
        private var loadJob: Job? = null

        fun bind(item: Anime) {
            tvTitle.text = item.title
            // A null type falls back to "ANIME", and a type such as "tv anime" is uppercased to
            // "TV ANIME" and cleaned to "ANIME"; this label stays until the lookup returns a
            // format.
            tvType.text = cleanType(item.type?.uppercase() ?: "ANIME")

            // Cancellation is cooperative, so a blocking request already in flight still finishes,
            // but the isActive check below drops its result instead of painting an earlier item's
            // data.
            loadJob?.cancel()
            loadJob = CoroutineScope(Dispatchers.IO).launch {
                // A null title is searched as an empty string, and a failed request comes back
                // with both fields null.
                val result = fetchAniListInfo(item.title ?: "")

                withContext(Dispatchers.Main) {
                    // NO_POSITION means the holder is no longer attached to adapter data, so the
                    // late result is discarded.
                    if (isActive && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        // A null imageUrl shows the fallback drawable, and a failed load shows the
                        // error drawable; both are the same placeholder.
                        Glide.with(itemView.context)
                            .load(result.imageUrl)
                            .placeholder(R.drawable.placeholder_vertical)
                            .error(R.drawable.placeholder_vertical)
                            .fallback(R.drawable.placeholder_vertical)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imgPoster)

                        // Only a format from the lookup overwrites the provisional label set at
                        // the top of bind.
                        if (result.format != null) {
                            tvType.text = mapFormatToSpanish(result.format)
                        }
                    }
                }
            }

            // The listener is set again on every bind, so the position it reports is read at focus
            // time rather than captured.
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    cardContainer.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200)
                    cardContainer.cardElevation = 12f
                    tvTitle.setTextColor(itemView.context.getColor(R.color.accent_neon))

                    // Avisamos que tenemos el foco
                    onItemFocused(bindingAdapterPosition)
                } else {
                    // The unfocused branch must undo every focused change, because a reused holder
                    // could otherwise keep the enlarged, highlighted look.
                    cardContainer.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200)
                    cardContainer.cardElevation = 4f
                    tvTitle.setTextColor(android.graphics.Color.WHITE)
                }
            }

            itemView.setOnClickListener { onClick(item) }
        }

        /**
         * Expects an already uppercased value and matches exactly, so "TV" and "TV ANIME" become
         * "ANIME" and anything else passes through.
         */
        private fun cleanType(type: String): String {
            if (type == "TV" || type == "TV ANIME") return "ANIME"
            return type
        }

        private fun mapFormatToSpanish(format: String): String {
            // For example, "tv_short" matches "TV_SHORT" and gives "ANIME CORTO"; an unknown
            // format is returned in its original case.
            return when (format.uppercase()) {
                "TV" -> "ANIME"
                "MOVIE" -> "PEL\u00cdCULA"
                "OVA" -> "OVA"
                "ONA" -> "ONA"
                "SPECIAL" -> "ESPECIAL"
                "TV_SHORT" -> "ANIME CORTO"
                "MUSIC" -> "MUSICAL"
                else -> format
            }
        }

        /**
         * Blocks on network I/O, so it runs only inside the IO coroutine; any exception, including
         * a JSON parse error or an HTTP error status, yields an empty result.
         */
        private fun fetchAniListInfo(title: String): AniListResult {
            return try {
                // ${'$'} puts a literal dollar sign into the string so that Kotlin does not
                // interpolate the GraphQL variable $search.
                val query = """
                    query (${'$'}search: String) {
                      Media (search: ${'$'}search, type: ANIME) {
                        format
                        coverImage { extraLarge }
                      }
                    }
                """.trimIndent()

                val json = JSONObject()
                json.put("query", query)
                // The title is sent as a GraphQL variable and is not spliced into the query text.
                json.put("variables", JSONObject().put("search", title))

                val url = URL(ApiConfig.getAniListGraphQlUrl())
                val conn = url.openConnection() as HttpURLConnection
                val resStr = try {
                    conn.requestMethod = "POST"
                    conn.setRequestProperty("Content-Type", "application/json")
                    conn.doOutput = true
                    conn.outputStream.use { it.write(json.toString().toByteArray()) }

                    conn.inputStream.bufferedReader().use { it.readText() }
                } finally {
                    // Runs even when writing or reading throws, so the connection is released
                    // before the outer catch builds the empty result.
                    conn.disconnect()
                }
                // When data or Media is absent, media is null, and the image and the format below
                // both end up null.
                val media = JSONObject(resStr).optJSONObject("data")?.optJSONObject("Media")

                val coverImage = media?.optJSONObject("coverImage")
                val bestImage = coverImage?.optString("extraLarge")

                // A Media with a missing, null or empty format gives null here, so bind keeps
                // its label.
                val format = media?.takeUnless { it.isNull("format") }?.optString("format")?.takeIf { it.isNotEmpty() }

                AniListResult(bestImage, format)
            } catch (e: Exception) {
                AniListResult(null, null)
            }
        }
    }

    /**
     * Carries the lookup outcome to the main thread; both fields are null when the request fails.
     */
    data class AniListResult(val imageUrl: String?, val format: String?)
}
