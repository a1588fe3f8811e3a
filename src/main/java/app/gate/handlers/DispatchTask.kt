package app.gate.handlers

import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity

class DispatchTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The session task and the timer can finish in either order. If this runs first,
            // verificationReady is false and GateCountdownTimer.onFinish makes the call later.
            0 -> if ((target as InitialGateActivity).verificationReady) target.verifySession()
            1 -> {
                // Stood for Firestore's overlay migration, whose classes Firestore keeps internal.
                throw UnsupportedOperationException("Firestore SQLiteOverlayMigrationManager is internal")
            }
            2 -> {
                // Stood for a library sheet's auto-dismiss runnable; the minified build leaves the
                // sheet class unnamed.
                throw UnsupportedOperationException("library sheet class is unknown")
            }
            else -> {
                // Stood for emoji2's font metadata loader, which emoji2 keeps package-private.
                throw UnsupportedOperationException("emoji2 FontRequestMetadataLoader is package-private")
            }
        }
    }
}
