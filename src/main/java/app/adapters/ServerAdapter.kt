/*
 * Turns each Server into a one-line button. The background is chosen by dub or sub keywords in the
 * title. The label depends on the language preference in Prefs: the raw title, a generic Dubbed or
 * Subtitled label, numbered variants, or a Spanish fixed label. A tap sends the server through
 * DispatchClickListener type 0 to onServerClick.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.Prefs
import java.util.Locale
import java.util.regex.Pattern

class ServerAdapter(
    val servers: List<Server>,
    val onServerClick: (Server) -> Unit
) : RecyclerView.Adapter<ServerAdapter.ServerViewHolder>() {

    inner class ServerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val button: Button = view.findViewById(R.id.btnServer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_server, parent, false)
        return ServerViewHolder(view)
    }

    override fun getItemCount() = servers.size

    override fun onBindViewHolder(holder: ServerViewHolder, position: Int) {
        val server = servers[position]
        val lowerTitle = server.title.lowercase()
        // These are plain substring checks, so any title containing "lat" or "dub" anywhere gets
        // the dub background.
        val isLatInitially = lowerTitle.contains("lat") || lowerTitle.contains("castellano")
        val isDubInitially = lowerTitle.contains("dub") || lowerTitle.contains("double") || lowerTitle.contains("doublé")

        if (isLatInitially || isDubInitially) {
            holder.button.setBackgroundResource(R.drawable.bg_server_dub)
        } else {
            holder.button.setBackgroundResource(R.drawable.bg_server_sub)
        }

        if (Prefs.isFrench()) {
            holder.button.text = server.title
        } else if (Prefs.isEnglish() || Prefs.isEnglishV2() || Prefs.isEnglishV3()) {
            val ctx = holder.button.context
            val lowerName = server.title.lowercase()
            val hasSpeedTag = lowerName.contains("(fast)") || lowerName.contains("(slow)")
            // The speed tags are removed from the lowercase name, so the checks below see only the
            // base name.
            val extractedName = lowerName
                .replace("(fast)", "").replace("(slow)", "").trim()

            val isDub = extractedName.contains("dub") || extractedName.contains("dubbed") ||
                    extractedName.contains("latino") || extractedName.contains("lat") || extractedName.contains("doblado")
            // "sub" also matches "h-sub", so isSub is true for H-sub titles as well, and isDub is
            // checked before it in the final cases.
            val isSub = extractedName.contains("sub") || extractedName.contains("subtitled") ||
                    extractedName.contains("subtitulado")

            val isHsub = extractedName.contains("h-sub") || extractedName.contains("hsub")
            val isAdub = extractedName.contains("a-dub") || extractedName.contains("adub")

            // The when branches run in order, and only the first match decides the label. The
            // first three test the preference; the later ones apply only when none of those hold.
            val baseLabel = when {
                Prefs.isEnglish() -> server.title
                Prefs.isEnglishV3() -> {
                    val regionBaseName = when {
                        isHsub -> "H-Subtitled"
                        isAdub -> "A-Dubbed"
                        else -> if (isDub) "Dubbed" else "Subtitled"
                    }
                    // For each server, this scans the whole list again to count the servers that
                    // share its category. For example, with "Mega SUB", "Vidstream SUB" and "Mega
                    // DUB", "Vidstream SUB" gets "Subtitled 2" and "Mega DUB" gets "Dubbed"
                    // without a number.
                    val filteredList = servers.filter { otherServer ->
                        val lowerTitle = otherServer.title.lowercase()
                        val isOtherDub = lowerTitle.contains("dub") || lowerTitle.contains("dubbed") ||
                                lowerTitle.contains("latino") || lowerTitle.contains("lat") || lowerTitle.contains("doblado")
                        val otherRegionBaseName = when {
                            lowerTitle.contains("h-sub") || lowerTitle.contains("hsub") -> "H-Subtitled"
                            lowerTitle.contains("a-dub") || lowerTitle.contains("adub") -> "A-Dubbed"
                            else -> if (isOtherDub) "Dubbed" else "Subtitled"
                        }
                        otherRegionBaseName == regionBaseName
                    }
                    val suffix = if (filteredList.size > 1) " ${filteredList.indexOf(server) + 1}" else ""
                    "$regionBaseName$suffix"
                }
                Prefs.isEnglishV2() -> when {
                    extractedName.lowercase().contains("h-sub") || extractedName.lowercase().contains("hsub") -> "H-Subtitled"
                    isDub -> "Dubbed"
                    else -> "Subtitled"
                }
                
                // A name shaped like a letter, a hyphen and more text keeps the part before " - ",
                // titlecased. For example, "S-mp4 - HD (fast)" becomes "S-mp4".
                Pattern.matches("^[a-z]-.*", extractedName) -> server.title.replace("(?i)\\s*\\(fast\\)|\\(slow\\)".toRegex(), "")
                    .substringBefore(" - ").lowercase().replaceFirstChar { it.titlecase(Locale.ROOT) }
                isDub -> ctx.getString(R.string.dubbed)
                isSub -> ctx.getString(R.string.subtituled)
                else -> server.title.replace("(?i)\\s*\\(fast\\)|\\(slow\\)".toRegex(), "").trim().lowercase()
                    .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
            }

            holder.button.text = baseLabel
        } else {
            // For any other language there are only two fixed labels, chosen by the same "lat" or
            // "castellano" check used for the background.
            holder.button.text = if (isLatInitially) "LATINO" else "SUBTITULADO"
        }
        // Size, line count and listener are set on every bind, whichever branch produced the text.
        holder.button.textSize = 11f
        holder.button.maxLines = 1
        holder.button.setOnClickListener(DispatchClickListener(0, this, server))
    }
}
