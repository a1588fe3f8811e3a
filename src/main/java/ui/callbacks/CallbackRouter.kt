package ui.callbacks

import N0.F_2
import N0.L_2
import N0.a_2
import N0.e_2
import android.net.Uri
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CallbackRouter(val target: Any) : e_2.e_3, e.b_2, W7.A_2.a_2, a8.a_2.a_3 {

    override fun e(result: Any?) {
        val uri = result as Uri?
        val activity = target as SettingsActivity
        // A null Uri gets a short toast and leaves awaitingResult set.
        if (uri == null) {
            Toast.makeText(activity, activity.getString(2132082806), Toast.LENGTH_SHORT).show()
        } else {
            activity.awaitingResult = false
            val message = activity.getString(2132082811)
            val dialog = activity.showProgressDialog(message)
            // The picked Uri is handled on the IO dispatcher, off the main thread, with the
            // progress dialog passed along.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                activity.handlePickedUri(uri, dialog)
            }
        }
    }

    override fun b(result: a8.b_2) {
        val owner = target as s7.f_2
        val listener = result.get() as o7.b_2
        owner.b.set(listener)
    }

    override fun a(play: a_2) {
        val sink = target as F_2
        val looper = Looper.myLooper()
        val playbackLooper = sink.g0
        // Fails fast unless called on the same looper as g0; a missing looper on either side
        // prints as "null" in the message.
        if (playbackLooper != looper) {
            val looperThread = if (playbackLooper == null) "null" else playbackLooper.thread.name
            val currentThread = if (looper == null) "null" else looper.thread.name
            throw IllegalStateException(
                "Current looper ($currentThread) is not the playback looper ($looperThread)"
            )
        }
        // Repeating the same value does nothing; only a change is stored and passed on.
        if (play != sink.v_3) {
            sink.v_3 = play
            val q = sink.q
            if (q != null) {
                val appRef = (q as L_2.b_2).outer
                // B is read while holding a, and R while holding c, matching the locks those
                // fields are read under here.
                val player = synchronized(appRef.a) {
                    appRef.B
                }
                if (player != null) {
                    val listener = player as Y0.l_2
                    val enabled = synchronized(listener.c) { listener.g.R }
                    if (enabled) {
                        val invalidationListener = listener.a
                        if (invalidationListener != null) {
                            (invalidationListener as androidx.media3.exoplayer.h_2).s.g(26)
                        }
                    }
                }
            }
        }
    }
}
