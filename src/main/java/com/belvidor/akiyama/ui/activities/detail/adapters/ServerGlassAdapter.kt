/*
 * Shows each Server as a compact glass-styled button whose background and label depend on words in
 * its title. The Server behind a tapped button is handed back through onServerClick. The title is
 * classified on every bind by a case-insensitive substring test, and the label also depends on
 * Prefs.isEnglish().
 */
package com.belvidor.akiyama.ui.activities.detail.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.Prefs

// Adapter para servidores con diseño Glassmorphism (estilo botones)
class ServerGlassAdapter(
    private val servers: List<Server>,
    private val onServerClick: (Server) -> Unit
) : RecyclerView.Adapter<ServerGlassAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val button: Button = view.findViewById(R.id.btnServer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_server_glass, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val server = servers[position]
        val titleLower = server.title.lowercase()

        // These are substring tests on the lowercased title, so "Latino" matches "lat". A title
        // containing both "lat" and "dub" counts as Lat, and isSub is true only when neither
        // matched.
        val isLat = titleLower.contains("lat") || titleLower.contains("castellano")
        val isDub = titleLower.contains("dub")
        val isSub = !isLat && !isDub

        // Aplicar fondo según tipo
        when {
            isLat -> {
                holder.button.setBackgroundResource(R.drawable.btn_glass_lat)
            }
            isSub -> {
                holder.button.setBackgroundResource(R.drawable.btn_glass_sub)
            }
            else -> {
                holder.button.setBackgroundResource(R.drawable.btn_glass_lat)
            }
        }

        // Texto según preferencias
        if (Prefs.isEnglish()) {
            holder.button.text = server.title
        } else {
            // The short code follows the same priority, so "Latino Dub" becomes LAT and a title
            // with neither word becomes SUB.
            holder.button.text = if (isLat) "LAT" else if (isDub) "DUB" else "SUB"
        }

        // Tamaño de fuente pequeño
        holder.button.textSize = 11f
        holder.button.maxLines = 1

        // The listener is set again on each bind, so a recycled button reports the Server at its
        // new position.
        holder.button.setOnClickListener { onServerClick(server) }
    }

    override fun getItemCount() = servers.size
}
