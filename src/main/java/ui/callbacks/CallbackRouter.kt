package ui.callbacks

import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity
import com.belvidor.akiyama.ui.activities.settings.importBackup
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CallbackRouter(val target: Any) : AudioCapabilitiesReceiver.Listener, ActivityResultCallback<Uri?>,
    Deferred.DeferredHandler<Any?> {

    override fun onActivityResult(uri: Uri?) {
        val activity = target as SettingsActivity
        // A null Uri gets a short toast and leaves hasChanges as it was.
        if (uri == null) {
            Toast.makeText(activity, activity.getString(R.string.no_file_selected), Toast.LENGTH_SHORT).show()
        } else {
            activity.hasChanges = false
            val message = activity.getString(R.string.processing_file)
            val dialog = activity.showMessageDialog(message)
            // The picked Uri is handled on the IO dispatcher, off the main thread, with the
            // progress dialog passed along.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                activity.importBackup(uri, dialog)
            }
        }
    }

    override fun handle(result: Provider<Any?>) {
        // Stood for Firestore's app-check token provider, whose fields Firestore keeps private.
        throw UnsupportedOperationException("Firestore FirebaseAppCheckTokenProvider fields are private")
    }

    override fun onAudioCapabilitiesChanged(play: AudioCapabilities) {
        // Stood for media3 DefaultAudioSink, which keeps its looper and capabilities private.
        throw UnsupportedOperationException("media3 DefaultAudioSink fields are private")
    }
}
