/*
 * Shows the user's downloaded anime as a list, with a bar showing how full the internal data
 * partition is. onCreate inflates the view binding first, because the toolbar, storage and list
 * setup all read it. It then wires the back button, reads storage figures once, and observes the
 * view model's downloaded list. Tapping an entry opens the episodes screen, passing the anime's id
 * and title as extras.
 */
package com.belvidor.akiyama.ui.activities.downloads

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.databinding.ActivityDownloadsBinding
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesActivity
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat

@AndroidEntryPoint
class DownloadsActivity : Hilt_DownloadsActivity() {

    private lateinit var binding: ActivityDownloadsBinding
    private val viewModel: DownloadsViewModel by viewModels()

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped before super, so the locale from LocaleHelper applies to
        // every resource this activity loads, including the strings below.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDownloadsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupStorageBar()
        setupList()
    }

    private fun setupToolbar() {
        binding.btnBack.setOnClickListener { finish() }
    }

    private fun setupStorageBar() {
        try {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            val availableBlocks = stat.availableBlocksLong

            val totalSpace = totalBlocks * blockSize
            val free = availableBlocks * blockSize
            val used = totalSpace - free
            // For example, 100 GB total with 8 GB free gives 92, which also turns the bar red. If
            // the total were 0, the division gives NaN, and toInt turns that into 0.
            val percentUsed = ((used.toDouble() / totalSpace.toDouble()) * 100).toInt()

            binding.pbStorage.progress = percentUsed

            // Bytes are divided by 1024³ as a double, so 5,905,580,032 free bytes shows as "5.5"
            // through the "#.#" pattern.
            val gbFree = free / (1024 * 1024 * 1024).toDouble()
            val df = DecimalFormat("#.#")

            binding.tvFreeSpace.text = getString(R.string.free_space_format, df.format(gbFree))

            // Highlight the bar when storage is almost full
            if (percentUsed > 90) {
                binding.pbStorage.progressDrawable.setTint(Color.parseColor("#FF5252"))
            }
        } catch (e: Exception) {
            // Any failure from StatFs or formatting shows a "--" placeholder and an empty bar.
            binding.tvFreeSpace.text = getString(R.string.free_space_format, "--")
            binding.pbStorage.progress = 0
            e.printStackTrace()
        }
    }

    private fun setupList() {
        val adapter = DownloadsAdapter { anime ->
            val intent = Intent(this, DownloadedEpisodesActivity::class.java)
            intent.putExtra("ANIME_ID", anime.animeId)
            intent.putExtra("ANIME_TITLE", anime.animeTitle)
            startActivity(intent)
        }

        binding.rvDownloads.layoutManager = LinearLayoutManager(this)
        binding.rvDownloads.adapter = adapter

        // A null or empty list only swaps visibility and submits nothing, so the adapter keeps its
        // previous items while hidden.
        viewModel.downloadedAnimes.observe(this) { list ->
            if (list.isNullOrEmpty()) {
                binding.rvDownloads.visibility = View.GONE
                binding.emptyState.visibility = View.VISIBLE
            } else {
                binding.rvDownloads.visibility = View.VISIBLE
                binding.emptyState.visibility = View.GONE
                adapter.submitList(list)
            }
        }
    }
}
