/*
 * Shows the stored notifications for the current app language in a list that stays in sync with
 * the database. One list instance is handed to NotificationAdapter and refilled whenever the DAO
 * query emits, so the adapter always reads the latest rows. The clear button deletes every
 * notification for that language, and leaving the screen marks them all as read.
 */
package com.belvidor.akiyama.ui.activities.notifications

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.callbacks.ObserverLambda
import app.ui.callbacks.OpenAnimeLambda
import com.belvidor.akiyama.data.persistence.dao.NotificationDao
import com.belvidor.akiyama.data.persistence.entities.NotificationEntity
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.data.utils.Prefs
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityNotificationsBinding
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NotificationsActivity : Hilt_NotificationsActivity() {

    @Inject
    lateinit var notificationDao: NotificationDao

    internal lateinit var adapter: NotificationAdapter
    /**
     * Passed by reference to the adapter, which reads from it and removes swiped entries from it
     * directly.
     */
    internal val items = ArrayList<NotificationEntity>()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    private lateinit var binding: ActivityNotificationsBinding

    /**
     * Exactly one of the empty message and the list is visible at a time.
     */
    internal fun updateVisibility(isEmpty: Boolean) {
        binding.emptyText.isVisible = isEmpty
        binding.notificationsList.isVisible = !isEmpty
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adapter = NotificationAdapter(
            items,
            onItemClick = OpenAnimeLambda(this),
            onItemDismiss = ObserverLambda(this, 0)
        )

        binding.notificationsList.layoutManager = LinearLayoutManager(this)
        binding.notificationsList.adapter = adapter

        // The callback is an inner class of this adapter instance, so swipes remove rows from the
        // same shared list.
        val itemTouchHelper = ItemTouchHelper(adapter.SwipeCallback())
        itemTouchHelper.attachToRecyclerView(binding.notificationsList)

        // Each emission clears and refills the list in place, redraws every row, and then toggles
        // the empty message.
        notificationDao.getAll(Prefs.language.code).observe(this) { notifications ->
            items.clear()
            items.addAll(notifications)
            adapter.notifyDataSetChanged()
            updateVisibility(notifications.isEmpty())
        }

        binding.backButton.setOnClickListener { finish() }

        binding.clearAllButton.setOnClickListener {
            lifecycleScope.launch {
                // Only notifications for the current language code are deleted.
                notificationDao.deleteAll(Prefs.language.code)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, including when a tapped notification opens another screen, so
        // everything listed counts as read once the user leaves.
        lifecycleScope.launch(Dispatchers.IO) {
            notificationDao.markAllAsRead(Prefs.language.code)
        }
    }
}
