/*
 * Shows the watch history as a five-column TV grid and opens a detail screen for the chosen entry.
 * onCreate looks up the required child views by ID, builds the binding from them and connects the
 * adapter to the grid. The view model's history LiveData fills the adapter and switches between
 * the grid and the empty message. onCreate and every onResume reapply the hidden system bars and
 * reload the history, so the list is refreshed each time the screen returns.
 */
package com.belvidor.akiyama.ui.tv.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.leanback.widget.VerticalGridView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.ui.activities.detail.DetailMenuClickListener
import com.belvidor.akiyama.ui.activities.history.HistoryViewModel
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import databinding.TvHistoryBinding
import app.ui.listing.HistoryAdapter
import tvhistory.TvHistoryActivityBase
import app.tv.ui.HistoryFocusListener
import androidx.viewbinding.ViewBindings

@AndroidEntryPoint
class TvHistoryActivity : TvHistoryActivityBase() {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: TvHistoryBinding
    lateinit var adapter: HistoryAdapter

    /**
     * Activity-scoped view model that survives configuration changes, so the history is not lost
     * on rotation.
     */
    val viewModel: HistoryViewModel by viewModels()

    // Lays the window out edge to edge and hides the system bars until a swipe shows them
    fun configureSystemBars() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        configureSystemBars()

        val root = layoutInflater.inflate(R.layout.activity_tv_history, null, false)

        // Same error a view binding raises when a required child view is absent
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val button = ViewBindings.findChildViewById<View>(root, R.id.btnClearHistory) as MaterialButton?
            ?: throw missingView(R.id.btnClearHistory)
        val grid = ViewBindings.findChildViewById<View>(root, R.id.rvHistory) as VerticalGridView?
            ?: throw missingView(R.id.rvHistory)
        // The toolbar is not kept in the binding; this lookup only makes its absence fail early
        // with the same error.
        ViewBindings.findChildViewById<View>(root, R.id.toolbarHistory) as Toolbar?
            ?: throw missingView(R.id.toolbarHistory)
        val emptyText = ViewBindings.findChildViewById<View>(root, R.id.tvEmptyHistory) as TextView?
            ?: throw missingView(R.id.tvEmptyHistory)
        // The layout root must be a ConstraintLayout or this cast throws ClassCastException.
        binding = TvHistoryBinding(root as ConstraintLayout, button, grid, emptyText)
        setContentView(binding.root)

        adapter = HistoryAdapter {
            // Keeps only the last path segment of the trimmed id, e.g. " /anime/123 " becomes
            // "123"; an id with no '/' is kept whole.
            val anime =  Anime(
                id = it.id.trim().substringAfterLast('/'),
                title = it.title,
                image = it.poster,
                type = it.type
            )

            val intent = Intent(this, TvDetailsActivity::class.java)
            // The details screen has to read the entry under this same "anime" key.
            intent.putExtra("anime", anime)
            startActivity(intent)
        }
        binding.grid.apply {
            // Item spacing is in pixels.
            setNumColumns(5)
            setItemSpacing(20)
            // The qualified name is needed because inside apply a bare `adapter` would resolve to
            // the grid's own adapter property.
            this.adapter = this@TvHistoryActivity.adapter
        }

        // Observes for the activity's lifecycle; an empty list hides the grid and shows the empty
        // text instead.
        viewModel.history.observe(this) { list ->
            adapter.submitList(list)
            if (list.isEmpty()) {
                binding.grid.visibility = android.view.View.GONE
                binding.emptyText.visibility = android.view.View.VISIBLE
            } else {
                binding.grid.visibility = android.view.View.VISIBLE
                binding.emptyText.visibility = android.view.View.GONE
            }
        }
        // onResume also calls this, so on first launch the history is loaded twice.
        viewModel.loadHistory()

        binding.button.setOnClickListener(DetailMenuClickListener(this, 1))
        binding.button.onFocusChangeListener = HistoryFocusListener()

        // Starts D-pad focus in the grid rather than on the clear button.
        binding.grid.requestFocus()
    }

    override fun onResume() {
        super.onResume()
        configureSystemBars()
        // Reloads so that entries added while another screen was open appear on return.
        viewModel.loadHistory()
    }
}
