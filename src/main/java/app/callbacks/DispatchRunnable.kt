package app.callbacks

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import java.io.IOException

/**
 * The mode picks the action and the types first and second must have; a mismatch throws
 * ClassCastException. Only mode 4 is the app's own; the others stood for library internals.
 */
class DispatchRunnable(val mode: Int, val first: Any, val second: Any) : Runnable {
    override fun run() {
        val listener = first
        val value = second
        when (mode) {
            0 -> {
                // Stood for media3's MediaSourceList.ForwardingEventListener, which is private.
                throw UnsupportedOperationException("media3 ForwardingEventListener is private")
            }

            1 -> {
                // Stood for media3's DefaultDrmSessionManager.PreacquiredSessionReference, which is
                // private.
                throw UnsupportedOperationException("media3 PreacquiredSessionReference is private")
            }

            2 -> {
                // Stood for Firestore's FirestoreClient credential change, whose sync engine
                // Firestore keeps internal.
                throw UnsupportedOperationException("Firestore sync engine is internal")
            }

            3 -> {
                // Stood for a Firestore LocalStore lambda, which Firestore keeps internal.
                throw UnsupportedOperationException("Firestore LocalStore is internal")
            }

            4 -> {
                listener as MoreFragment
                val message = (value as IOException).message
                // A null message appears as an empty string in the toast.
                listener.showToast(listener.getString(R.string.sync_error_format, message ?: ""))
            }

            5 -> {
                // Stood for a Unity Ads bidding callback, which Unity Ads keeps internal.
                throw UnsupportedOperationException("Unity Ads bidding manager is internal")
            }

            else -> {
                // Stood for a Firebase task completer, which that library keeps internal.
                throw UnsupportedOperationException("Firebase task completer is internal")
            }
        }
    }
}
