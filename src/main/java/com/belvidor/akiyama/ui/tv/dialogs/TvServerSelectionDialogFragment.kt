/*
 * A full-screen dialog that loads the servers for one episode through ServerSelectionViewModel and
 * splits them into two RecyclerView lists: dub or Latin titles, and everything else. Each row is
 * sized and animated for remote-control focus. Choosing a row follows one of two paths. English
 * mode resolves the stream through the view model. Other modes sniff a video URL from the server
 * page. Either way the result opens PlayerActivity, or WatchActivity when sniffing yields nothing.
 * The isLoadingLink flag blocks a second choice while a lookup runs. Arguments must come from
 * newInstance, because onCreate reads the same keys.
 */
package com.belvidor.akiyama.ui.tv.dialogs

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.databinding.DialogTvServerSelectionBinding
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.activities.watch.WatchActivity
import com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionViewModel
import com.belvidor.akiyama.utils.VideoSniffer

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint
class TvServerSelectionDialogFragment : Hilt_TvServerSelectionDialogFragment() {

    companion object {
        /**
         * The bundle keys here must match the ones read back in onCreate; the episode travels as a
         * parcelable under "episode-parcelable".
         */
        fun newInstance(episode: Episode, animeId: String, animeTitle: String): TvServerSelectionDialogFragment {
            val fragment = TvServerSelectionDialogFragment()
            val args = Bundle()
            args.putParcelable("episode-parcelable", episode)
            args.putString("ARG_ANIME_ID", animeId)
            args.putString("ARG_ANIME_TITLE", animeTitle)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: DialogTvServerSelectionBinding
    private val viewModel: ServerSelectionViewModel by viewModels()
    
    private lateinit var episode: Episode
    private var animeId: String = ""
    private var animeTitle: String = ""
    
    /**
     * Set to true when a lookup starts and reset to false only on failure paths; on success the
     * dialog is dismissed instead.
     */
    private var isLoadingLink = false

    /**
     * Both adapters are created in onViewCreated, so processServers must only run after that,
     * which the observer registration order guarantees.
     */
    private lateinit var adapterSub: TvServersAdapter
    private lateinit var adapterLat: TvServersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing episode dismisses the dialog and returns before the id and title are read.
        episode = arguments?.getParcelable("episode-parcelable") ?: run {
            dismiss()
            return
        }
        animeId = arguments?.getString("ARG_ANIME_ID") ?: ""
        animeTitle = arguments?.getString("ARG_ANIME_TITLE") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogTvServerSelectionBinding.inflate(inflater, container, false)
        // The transparent background lets the layout draw its own shape. The no-title feature is
        // requested here, before the dialog receives this view as content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // The window is sized after super.onStart has shown the dialog, so both dimensions fill
        // the screen.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both adapters share one click handler; isDub only changes the row label, background and
        // focus colour.
        adapterSub = TvServersAdapter(isDub = false) { server -> onServerClicked(server) }
        adapterLat = TvServersAdapter(isDub = true) { server -> onServerClicked(server) }

        binding.rvServersSub.layoutManager = LinearLayoutManager(binding.rvServersSub.context)
        binding.rvServersSub.adapter = adapterSub

        binding.rvServersLat.layoutManager = LinearLayoutManager(binding.rvServersLat.context)
        binding.rvServersLat.adapter = adapterLat

        // Observe data
        viewModel.serverData.observe(viewLifecycleOwner) { servers ->
            binding.pbLoading.visibility = View.GONE
            // Each emission hides the spinner and resubmits both lists, so a repeated emission
            // rebuilds the screen.
            processServers(servers)
        }

        // Start loading
        viewModel.getServers(episode)
    }

    private fun processServers(servers: List<Server>) {
        val latServers: List<Server>
        val subServers: List<Server>

        // In English mode a title containing "DUB" in any case goes to the second list. For
        // example, "Vidstream DUB" is placed there, and "Vidstream" goes to the first list.
        if (Prefs.isEnglish()) {
            latServers = servers.filter { it.title.contains("DUB", true) }
            // The first list is the complement, found through equality checks against the second
            // list, so every server lands in exactly one list.
            subServers = servers.filter { !latServers.contains(it) }
        } else {
            latServers = servers.filter { 
                it.title.contains("LAT", true) || 
                it.title.contains("Lat", true) || 
                it.title.contains("Castellano", true) 
            }
            subServers = servers.filter { !latServers.contains(it) }
        }

        adapterSub.submitList(subServers)
        adapterLat.submitList(latServers)

        // Visibility
        binding.groupSubContainer.visibility = if (subServers.isNotEmpty()) View.VISIBLE else View.GONE
        binding.groupLatContainer.visibility = if (latServers.isNotEmpty()) View.VISIBLE else View.GONE

        // Focus First Item
        if (subServers.isNotEmpty()) {
            // The 100 ms delay gives the RecyclerView time to lay out its first row after
            // submitList. If the holder is still absent, the null-safe call skips the focus
            // request silently.
            binding.rvServersSub.postDelayed({
                binding.rvServersSub.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
            }, 100)
        } else if (latServers.isNotEmpty()) {
            binding.rvServersLat.postDelayed({
                binding.rvServersLat.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
            }, 100)
        } else if (servers.isEmpty()) {
             dismiss()
             showCustomToast(getString(R.string.empty_search_text))
        }
    }

    private fun onServerClicked(server: Server) {
        // Taps are ignored while a resolve or sniff is in flight.
        if (isLoadingLink) return

        // The English path resolves by serverCode through the view model; the other path sniffs
        // server.url directly.
        if (Prefs.isEnglish()) {
            resolveAndPlayEnglishServer(server)
        } else {
            showCustomToast(getString(R.string.msg_loading))
            runOriginalPlayerLogic(server)
        }
    }

    private fun resolveAndPlayEnglishServer(server: Server) {
        isLoadingLink = true
        showCustomToast(getString(R.string.msg_loading))
        
        // Runs in the fragment's lifecycleScope, so the coroutine is cancelled if the fragment is
        // destroyed before the lookup returns.
        lifecycleScope.launch {
            val response = viewModel.getVideoEn(server.serverCode)
            
            if (response != null) {
                // An HLS response goes straight to the player. Any other URL is copied into the
                // server and passed through the sniffer, which keeps isLoadingLink set.
                if (response.isM3u8) {
                    val intent = Intent(context, PlayerActivity::class.java).apply {
                        putExtra("VIDEO_URL", response.url)
                        putExtra("ANIME_ID", animeId)
                        putExtra("ANIME_TITLE", animeTitle)
                        // Unlike runOriginalPlayerLogic, this path passes episode.episode without
                        // substituting an empty string for null.
                        putExtra("EPISODE_TITLE", episode.episode)
                        putExtra("ANIME_IMAGE", episode.image)
                        putExtra("EPISODE_ID", episode.id)
                    }
                    dismiss()
                    startActivity(intent)
                } else {
                    // Fallback to sniffer for non-HLS sources
                    val updatedServer = server.copy(url = response.url)
                    runOriginalPlayerLogic(updatedServer)
                }
            } else {
                // Clearing the flag lets the user try another server after a failed resolve.
                isLoadingLink = false
                showCustomToast("Error resolving video source")
            }
        }
    }

    private fun runOriginalPlayerLogic(server: Server) {
        isLoadingLink = true
        lifecycleScope.launch {
            // requireContext needs the fragment to still be attached when this coroutine starts.
            val videoUrl = VideoSniffer.sniffVideoUrl(requireContext(), server.url)
            
            // Both null and empty results count as a failed extraction.
            if (!videoUrl.isNullOrEmpty()) {
                val intent = Intent(context, PlayerActivity::class.java).apply {
                    putExtra("VIDEO_URL", videoUrl)
                    putExtra("ANIME_ID", animeId)
                    putExtra("ANIME_TITLE", animeTitle)
                    putExtra("EPISODE_TITLE", episode.episode ?: "")
                    putExtra("ANIME_IMAGE", episode.image)
                    putExtra("EPISODE_ID", episode.id)
                }
                dismiss()
                startActivity(intent)
            } else {
                // On failure the server and episode are handed to WatchActivity as parcelables, so
                // the page can be opened there instead.
                isLoadingLink = false
                // If sniffer fails, open WatchActivity
                showCustomToast("Extraction failed, opening Web...")
                val intent = Intent(context, WatchActivity::class.java).apply {
                    putExtra("server-parcelable", server)
                    putExtra("episode-parcelable", episode)
                    putExtra("EPISODE_ID", episode.id)
                }
                dismiss()
                startActivity(intent)
            }
        }
    }

    private fun showCustomToast(message: String) {
        // Without a context the message is dropped, which makes this callable after dismiss or
        // detach.
        val context = context ?: return
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.layout_custom_toast, null)
        layout.findViewById<TextView>(R.id.toast_text).text = message
        val toast = Toast(context)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }

    // --- Adapter ---

    inner class TvServersAdapter(
        private val isDub: Boolean,
        private val onClick: (Server) -> Unit
    ) : RecyclerView.Adapter<TvServersAdapter.VH>() {

        /**
         * The whole list is replaced on each submit, and notifyDataSetChanged rebinds every
         * visible row.
         */
        private var list: List<Server> = emptyList()

        fun submitList(newList: List<Server>) {
            list = newList
            notifyDataSetChanged()
        }

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val container: View = v.findViewById(R.id.container_server_item)
            val tvName: TextView = v.findViewById(R.id.tv_server_name)
            val ivIcon: ImageView = v.findViewById(R.id.iv_icon)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_server_neon, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val server = list[position]
            
            // In English mode dub rows read "DUB" and other rows show the server title. Otherwise
            // every row in a list shares one label, "LAT" or "SUB".
            val displayName = if (Prefs.isEnglish()) {
                 if (isDub) "DUB" else server.title
            } else {
                if (isDub) "LAT" else "SUB"
            }
            
            holder.tvName.text = displayName

            // Set Background based on Type
            if (isDub) {
                holder.container.setBackgroundResource(R.drawable.selector_server_lat_left)
            } else {
                holder.container.setBackgroundResource(R.drawable.selector_server_sub_left)
            }

            // The click passes the bound server object, so the handler works on the item at the
            // time of binding.
            holder.itemView.setOnClickListener { onClick(server) }

            // Focus Logic
            holder.itemView.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // The tint is cleared first, or the tint left from the unfocused state would
                    // recolour the new drawable.
                    holder.ivIcon.backgroundTintList = null 
                    
                    if (isDub) {
                        val colorStroke = ContextCompat.getColor(v.context, R.color.neon_purple)
                        // An alpha of 50 out of 255 gives a fill at roughly 20% opacity behind a
                        // fully opaque 3-pixel stroke of the same colour.
                        val colorFill = ColorUtils.setAlphaComponent(colorStroke, 50)
                        
                        val bg = GradientDrawable().apply {
                            shape = GradientDrawable.OVAL
                            setStroke(3, colorStroke)
                            setColor(colorFill)
                        }
                        holder.ivIcon.background = bg
                        holder.ivIcon.setColorFilter(Color.WHITE)
                    } else {
                        val colorStroke = ContextCompat.getColor(v.context, R.color.neon_cyan)
                        val colorFill = ColorUtils.setAlphaComponent(colorStroke, 50)

                        val bg = GradientDrawable().apply {
                            shape = GradientDrawable.OVAL
                            setStroke(3, colorStroke)
                            setColor(colorFill)
                        }
                        holder.ivIcon.background = bg
                        holder.ivIcon.setColorFilter(Color.WHITE)
                    }
                    
                    // The row moves 15 pixels right and grows 5% over 200 ms, easing out so the
                    // movement settles gently.
                    v.animate().translationX(15f).scaleX(1.05f).scaleY(1.05f).setDuration(200).setInterpolator(DecelerateInterpolator()).start()

                } else {
                    // The background, tint and grey filter are reapplied together because the
                    // focused state replaced all three.
                    holder.ivIcon.background = ContextCompat.getDrawable(v.context, R.drawable.bg_circle_icon)
                    holder.ivIcon.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#1AFFFFFF"))
                    holder.ivIcon.setColorFilter(Color.parseColor("#999999"))
                    
                    // The return animation uses the default interpolator and resets translation
                    // and scale to their resting values.
                    v.animate().translationX(0f).scaleX(1.0f).scaleY(1.0f).setDuration(200).start()
                }
            }
        }

        /**
         * The count comes from the current list, so it changes only through submitList.
         */
        override fun getItemCount(): Int = list.size
    }
}
