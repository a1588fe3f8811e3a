package app.tasks

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class ActionRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
    // Stood for media3's PlayerControlViewLayoutManager.onBottomBarLayoutChange (moving controls
    // between the basic and overflow rows), which is package-private.
    throw UnsupportedOperationException("PlayerControlViewLayoutManager is package-private")
}
            1 -> {
    val activity = target as PlayerActivity
    activity.saveWatchHistory()
}
            2 -> {
    // Stood for Firestore's SQLiteSchema (creating collection_parents), which is package-private.
    throw UnsupportedOperationException("Firestore SQLiteSchema is package-private")
}
            else -> {
    // Stood for Firestore's AbstractStream open callback, which is package-private.
    throw UnsupportedOperationException("Firestore AbstractStream is package-private")
}
        }
    }
}
