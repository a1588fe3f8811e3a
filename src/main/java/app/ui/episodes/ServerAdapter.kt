/*
 * Shows a list of playback servers. Each row gets a label derived from the lowercased title, and
 * the Prefs language checks choose the rule, with the first true check winning. The dub or sub
 * indicator depends only on isDubbed. The row at selectedIndex is highlighted. That index is fixed
 * when the adapter is built, so a new adapter is needed to move the highlight. Taps go through
 * ServerClickListener to onServerClick with the server and its position.
 */
package app.ui.episodes

import com.belvidor.akiyama.databinding.ServerItemBinding

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.Prefs

import java.util.Locale

class ServerAdapter(
    private val servers: List<Server>,
    private val selectedIndex: Int,
    val onServerClick: (Server, Int) -> Unit
) : RecyclerView.Adapter<ServerAdapter.ServerViewHolder>() {

    override fun getItemCount() = servers.size

    override fun onBindViewHolder(holder: ServerViewHolder, position: Int) {
        val server = servers[position]
        val context = holder.binding.root.context
        val rawTitle = server.title.lowercase(Locale.ROOT)

        // These checks match substrings anywhere in the lowercased title.
        val isDubbed = rawTitle.contains("dub") || rawTitle.contains("dubbed") ||
                rawTitle.contains("latino") || rawTitle.contains("lat") || rawTitle.contains("doblado") ||
                rawTitle.contains("double") || rawTitle.contains("doublé")

        // A title can match both flags. isDubbed is always tested first, so it decides the label
        // and the indicator.
        val isSubbed = rawTitle.contains("sub") || rawTitle.contains("subtitled") || rawTitle.contains("subtitulado")

        val directTitle = when {
            Prefs.isFrench() -> server.title
            Prefs.isMultilanguage() -> server.title
            Prefs.isEnglishV3() -> {
                // The checks run in the order h-sub, a-dub, dubbed. "a-dub" therefore gives
                // "A-Dubbed" even though it also contains "dub", and a title matching none of them
                // becomes "Subtitled".
                val v3Title = if (rawTitle.contains("h-sub") || rawTitle.contains("hsub")) "H-Subtitled"
                else if (rawTitle.contains("a-dub") || rawTitle.contains("adub")) "A-Dubbed"
                else if (isDubbed) "Dubbed"
                else "Subtitled"
                
                // Servers that carry the same label as this one
                val serversOfType = servers.filter { s ->
                    val t = (s.title ?: "").lowercase(Locale.ROOT)
                    val d = t.contains("dub") || t.contains("dubbed") || t.contains("latino") || t.contains("lat") || t.contains("doblado")
                    val label = if (t.contains("h-sub") || t.contains("hsub")) "H-Subtitled"
                    else if (t.contains("a-dub") || t.contains("adub")) "A-Dubbed"
                    else if (d) "Dubbed"
                    else "Subtitled"
                    label == v3Title
                }
                v3Title
            }
            Prefs.isEnglish() -> server.title
            // This mode has no A-Dubbed case. A title containing "a-dub" contains "dub" as well,
            // so it becomes "Dubbed".
            Prefs.isEnglishV2() -> {
                if (rawTitle.contains("h-sub") || rawTitle.contains("hsub")) "H-Subtitled"
                else if (isDubbed) "Dubbed"
                else "Subtitled"
            }
            else -> {
                // The pattern matches titles that start with one letter and a hyphen. For example,
                // "x-main - vidstream" keeps the text after " - " and becomes "Vidstream". When "
                // - " is absent, the whole title is lowercased and capitalized.
                val unknownTypeRegex = "^[a-z]-.*".toRegex()
                if (rawTitle.matches(unknownTypeRegex)) {
                    server.title.substringAfter(" - ", server.title).lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) }
                } else {
                    if (isDubbed) holder.binding.root.context.getString(R.string.dubbed)
                    else if (isSubbed) holder.binding.root.context.getString(R.string.subbed)
                    else server.title.lowercase(Locale.ROOT).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
                }
            }
        }

        with(holder.binding) {
            titleText.text = directTitle
            indicator.setBackgroundResource(if (isDubbed) R.drawable.indicator_dub else R.drawable.indicator_sub)
            // Every style set here is also reset in the else branch, because holders are recycled
            // and would otherwise keep the highlight of a previous row.
            if (position == selectedIndex) {
                container.setBackgroundResource(if (isDubbed) R.drawable.bg_premium_selected_dub else R.drawable.bg_premium_selected_sub)
                titleText.setTextColor(if (isDubbed) Color.parseColor("#E1BEE7") else ContextCompat.getColor(context, R.color.purple_200))
                titleText.paint.isFakeBoldText = true; titleText.alpha = 1.0f; indicator.alpha = 1.0f
            } else {
                container.background = null
                titleText.setTextColor(ContextCompat.getColor(context, android.R.color.white))
                titleText.alpha = 0.7f; indicator.alpha = 0.5f
                titleText.paint.isFakeBoldText = false
            }
            // A new listener is made on each bind, capturing the server and position at bind time.
            root.setOnClickListener(ServerClickListener(this@ServerAdapter, server, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ServerViewHolder(ServerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    inner class ServerViewHolder(val binding: ServerItemBinding) : RecyclerView.ViewHolder(binding.root)
}
