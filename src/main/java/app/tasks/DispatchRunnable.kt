package app.tasks

import app.tv.home.TvSearchFragment

class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
    // Stood for a ux-state runnable of media3's PlayerControlViewLayoutManager, which is
    // package-private.
    throw UnsupportedOperationException("PlayerControlViewLayoutManager is package-private")
}
            1 -> {
    // Stood for Firestore's SQLiteSchema, which Firestore keeps internal.
    throw UnsupportedOperationException("Firestore SQLiteSchema is internal")
}
            2 -> {
    // Stood for Room's RoomTrackingLiveData, which Room keeps internal.
    throw UnsupportedOperationException("Room RoomTrackingLiveData is internal")
}
            else -> {
    val fragment = target as TvSearchFragment
    fragment.submitQuery()
}
        }
    }
}
