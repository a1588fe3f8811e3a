/*
 * Lists a player's servers as rows, each with a label derived from the server title and a coloured
 * dot. The row at selectedIndex also gets an active background and bold text. The servers and
 * selected index are constructor vals with no setters, so showing a different selection needs a
 * new adapter. A tap reports the server and its bound position to the callback, which leaves
 * selection handling to the caller.
 */
package com.belvidor.akiyama.ui.activities.player.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.databinding.ItemServerPlayerBinding
import java.util.Locale

class ServerPlayerAdapter(
    private val servers: List<Server>,
    private val selectedIndex: Int,
    private val onServerClick: (Server, Int) -> Unit
) : RecyclerView.Adapter<ServerPlayerAdapter.ViewHolder>() {

    inner class ViewHolder(private val binding: ItemServerPlayerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(server: Server, position: Int) {
            val context = binding.root.context

            // LOGICA IDIOMA
            val titleLower = server.title.lowercase()
            val isLatino = titleLower.contains("") ||
                    titleLower.contains("dubbed") ||
                    titleLower.contains("latino") ||
                    titleLower.contains("lat") ||
                    titleLower.contains("doblado")
            // Both flags are computed independently; the when below checks the latino flag first,
            // so a title matching both gets the dubbed label.
            val isSub = titleLower.contains("sub") ||
                    titleLower.contains("subtitled") ||
                    titleLower.contains("subtitulado")

            // LOGICA TEXTO GENERICO
            val serverName = when {
                isLatino -> context.getString(R.string.server_dubbed)
                isSub -> context.getString(R.string.server_subtitled)
                else -> server.title.lowercase().replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
                }
            }
            // This pass lowercases every label again, string resources included, so a value like
            // "Sub Español" is shown as "Sub español".
            binding.tvServerName.text = serverName.lowercase().replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
            }

            // LOGICA PUNTO
            if (isLatino) {
                binding.viewServerDot.setBackgroundResource(R.drawable.bg_server_dot_latino)
            } else {
                binding.viewServerDot.setBackgroundResource(R.drawable.bg_server_dot_sub)
            }

            // LOGICA SELECCION
            if (position == selectedIndex) {
                if (isLatino) {
                    // FONDO ACTIVO para Latino
                    binding.serverContainer.setBackgroundResource(R.drawable.bg_server_item_active_latino)
                    binding.tvServerName.setTextColor(Color.parseColor(""))
                } else {
                    // FONDO ACTIVO para el resto
                    binding.serverContainer.setBackgroundResource(R.drawable.bg_server_item_active)
                    binding.tvServerName.setTextColor(ContextCompat.getColor(context, R.color.neon_cyan))
                }

                binding.tvServerName.paint.isFakeBoldText = true
                binding.tvServerName.alpha = 1.0f // Asegurar visibilidad total
                binding.viewServerDot.alpha = 1.0f
            } else {
                // Holders are recycled, so every property the selected branch sets is reset here;
                // otherwise a row could keep an earlier selected row's background, colour or bold
                // text.
                binding.serverContainer.background = null
                binding.tvServerName.setTextColor(ContextCompat.getColor(context, android.R.color.white))
                binding.tvServerName.alpha = 0.7f
                binding.viewServerDot.alpha = 0.5f
                binding.tvServerName.paint.isFakeBoldText = false
            }

            // The callback gets the position captured at bind time, which is this server's index
            // in servers.
            binding.root.setOnClickListener { onServerClick(server, position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemServerPlayerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(servers[position], position)
    }

    override fun getItemCount() = servers.size
}
