/*
 * Shows the stored viewing history as a two-column grid and reloads it from HistoryViewModel on
 * every resume. Each list emitted by the view model replaces the adapter contents and switches
 * between the grid and an empty message. Tapping an entry opens DetailActivity with an Anime built
 * from that entry, and the clear button goes through HistoryClickListener action 0, which reaches
 * viewModel.clearHistory.
 */
package com.belvidor.akiyama.ui.activities.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import dagger.hilt.android.AndroidEntryPoint
import app.ui.listeners.ClickActionListener

/**
 * Hilt must inject this activity so that viewModels() can build HistoryViewModel with its
 * repository.
 */
@AndroidEntryPoint
class HistoryActivity : HiltHistoryActivity() {

    /**
     * Public because HistoryClickListener casts its activity to this class and calls clearHistory
     * through this property.
     */
    val viewModel: HistoryViewModel by viewModels()
    private lateinit var adapter: HistoryAdapter

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_new)

        val backBtn = findViewById<View>(R.id.back_btn)
        val clearBtn = findViewById<View>(R.id.clear_btn)
        val recyclerView = findViewById<RecyclerView>(R.id.history_recycler)
        val emptyMsg = findViewById<TextView>(R.id.empty_message)

        backBtn.setOnClickListener(ClickActionListener(this, 1))
        clearBtn.setOnClickListener(HistoryClickListener(this, 0))

        // Only id, title, type and the poster, passed as image, are carried over; the extra key is
        // a literal string the receiving screen has to share.
        adapter = HistoryAdapter { entity ->
            val anime = Anime(
                id = entity.id,
                title = entity.title,
                image = entity.poster,
                type = entity.type
            )
            val intent = Intent(this, DetailActivity::class.java)
            intent.putExtra("anime-parcelable", anime)
            startActivity(intent)
        }

        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapter

        // Exactly one of the two views is visible: an empty list shows the message and hides the
        // grid, a list of three shows the grid and hides the message.
        viewModel.history.observe(this) { historyList ->
            adapter.submitList(historyList)
            emptyMsg.visibility = if (historyList.isEmpty()) View.VISIBLE else View.GONE
            recyclerView.visibility = if (historyList.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * onResume follows onCreate, so this covers the first load and also refreshes after returning
     * from DetailActivity.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadHistory()
    }
}
