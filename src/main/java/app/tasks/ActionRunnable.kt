package app.tasks

import android.view.View
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import logging.Logger
import remote.BaseStream
import remote.StreamState
import storage.DatabaseHolder

class ActionRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
    val host = target as ReaderPagerHost
    val top = host.topToolbarContainer ?: return
    val topItems = host.toolbarTopItems ?: return
    // Horizontal padding is excluded because children can only be laid out inside it.
    val widthAvailable = host.toolbar.width - host.toolbar.paddingLeft - host.toolbar.paddingRight
    // Move every overflowed item except the last one back into the top container
    while (topItems.childCount > 1) {
        // Taking from the end of the overflow group and inserting at index 0 restores the original
        // order, and its last child always stays there.
        val child = topItems.getChildAt(topItems.childCount - 2)
        topItems.removeViewAt(topItems.childCount - 2)
        top.addView(child, 0)
    }
    val cab = host.CAB
    cab?.visibility = View.GONE
    // The last child of the top container is left out of the sum; only the name view and the items
    // before it compete for the width.
    var total = ReaderPagerHost.occupiedWidth(host.nameTextView)
    for (i in 0 until top.childCount - 1) {
        total += ReaderPagerHost.occupiedWidth(top.getChildAt(i))
    }
    // Showing the CAB takes space itself, so its width joins the total before anything is moved.
    // Example: available 300, total 380, items 50, 40, 60 → after 50 it is 330, after 40 it is
    // 290, so two items move.
    if (total > widthAvailable) {
        if (cab != null) {
            cab.visibility = View.VISIBLE
            total += ReaderPagerHost.occupiedWidth(cab)
        }
        // Collect leading items until the rest fits into the available width
        val children = mutableListOf<View>()
        for (i in 0 until top.childCount - 1) {
            val child = top.getChildAt(i)
            total -= ReaderPagerHost.occupiedWidth(child)
            children += child
            if (total <= widthAvailable) break
        }
        if (children.isNotEmpty()) {
            top.removeViews(0, children.size)
            for (child in children) {
                // Inserting before the group's last child keeps the moved items in their original
                // order ahead of it.
                topItems.addView(child, topItems.childCount - 1)
            }
        }
        // An overflowing layout returns here, so the animator never starts in that case.
        return
    }
    if (host.readingModeToolbarItem == null || host.readingModeToolbarItem?.visibility != View.VISIBLE) return
    // A running animator is not restarted.
    if (host.displayModeAnimator.isStarted) return
    host.loadingCircle.cancel()
    host.displayModeAnimator.start()
}
            1 -> {
    val activity = target as PlayerActivity
    activity.saveWatchHistory()
}
            2 -> {
    val sdm = target as DatabaseHolder
    // SQLite fails this if the table already exists; the composite key rejects a repeated
    // collection and parent pair.
    sdm.database.execSQL("CREATE TABLE collection_parents (collection_id TEXT, parent TEXT, PRIMARY KEY(collection_id, parent))")
}
            else -> {
    val writeStream = target as BaseStream.OpenCallback
    val header = writeStream.outer
    Logger.debug(
        header.javaClass.simpleName,
        "(%x) Stream is open",
        System.identityHashCode(header)
    )
    // The backoff resets only once the stream is marked open.
    header.streamState = StreamState.Open
    header.backoff.reset()
    // A non-null sender means a flush is already scheduled, so at most one is pending.
    if (header.headerFlushSender == null) {
        val action = DeferredRunnable(header, 2)
        val delay = BaseStream.headerFlushAfterMillis
        val runner = header.runner
        header.headerFlushSender =
            runner.runOnUiThread(header.timerId, delay, action)
    }
}
        }
    }
}
