package app.tasks

import app.tv.home.TvSearchFragment

class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as ReaderPagerHost).updateState(2)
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
