/*
 * Shows the downloaded episodes of one anime, whose id and title arrive as intent extras. It keeps
 * the list current by observing the DAO's episode flow as LiveData tied to this activity. Row
 * callbacks and button listeners are separate handler objects built with this activity instance.
 * The lateinit binding and adapter are assigned in onCreate before the list or the buttons can
 * fire any of them. Watched state is reloaded on every resume through refreshWatchedState.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.callbacks.ActionLambda
import app.ui.callbacks.ObserverLambda
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.LocaleHelper
import dagger.hilt.android.AndroidEntryPoint
import app.binding.LoadingScreenBinding
import kotlinx.coroutines.launch
import app.ui.handlers3.ResetOrDeleteClickListener
import app.ui.handlers3.SubtitleOrDownloadsClickListener

@AndroidEntryPoint
class DownloadedEpisodesActivity : DownloadedEpisodesActivityBase() {

    lateinit var binding: LoadingScreenBinding
    val viewModel: DownloadedEpisodesViewModel by viewModels()
    lateinit var adapter: DownloadedEpisodesAdapter
    var animeId: String? = null

    /**
     * The context returned by LocaleHelper.onAttach becomes the base that getString and layout
     * inflation in this activity resolve against.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * The custom layout is inflated with a null parent because a Toast has no parent view, and it
     * is shown for LENGTH_SHORT.
     */
    fun showToast(message: String) {
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.toast_notification, null)
        val text = view.findViewById<TextView>(R.id.toastMessageTextView)
        text.text = message
        with(Toast(applicationContext)) {
            duration = Toast.LENGTH_SHORT
            this.view = view
            show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoadingScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // animeId stays null when the extra is missing; then no list observer is attached and
        // watched refreshes return early. A missing title falls back to the downloads string.
        animeId = intent.getStringExtra("ANIME_ID")
        val title = intent.getStringExtra("ANIME_TITLE") ?: getString(R.string.downloads)
        
        binding.toolbar.title = title
        binding.toolbar.setNavigationOnClickListener(SubtitleOrDownloadsClickListener(this, 1))

        val onEpisodeClick = DownloadedEpisodeActionHandler(this, 0)
        val onFavoriteToggle = ActionLambda(this, 1)
        val onWatchedState = ToggleEpisodeDownloadAction(this)
        val onDelete = ObserverLambda(this, 1)

        // The callbacks are created before the adapter exists, so they must not depend on it
        // during construction.
        adapter = DownloadedEpisodesAdapter(onEpisodeClick, onFavoriteToggle, onWatchedState, onDelete)
        binding.rvDownloadedEpisodes.layoutManager = LinearLayoutManager(this)
        binding.rvDownloadedEpisodes.adapter = adapter

        // Observing with this activity as owner delivers lists only while it is started, removes
        // the observer on destroy, and passes each emission to DownloadedEpisodesListUpdater.
        animeId?.let { id ->
            viewModel.downloadsDao.getEpisodesForAnime(id).asLiveData().observe(this, DownloadedEpisodesListUpdater(this))
        }

        binding.btnMarkSelectedWatched.setOnClickListener(ResetOrDeleteClickListener(this, 1))
        binding.btnCloseSelection.setOnClickListener(DownloadedEpisodeClickListener(this, 0))
    }

    /** Reloads which episodes are watched for [animeId] and redraws the list. */
    fun refreshWatchedState(animeId: String? = this.animeId) {
        // The default argument reads the field, so a call with no argument uses the current
        // animeId.
        val id = animeId ?: return
        // lifecycleScope cancels the work when the activity is destroyed. The continuation
        // receives the launched CoroutineScope as its argument.
        lifecycleScope.launch { RefreshWatchedStateContinuation(this@DownloadedEpisodesActivity, id).invoke(this) }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one after onCreate, so watched state
        // changed while away shows on return.
        animeId?.let { id ->
            refreshWatchedState(id)
        }
    }
}
