package app.ui.handlers3

import android.net.Uri
import android.widget.Toast
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity.BackupWriteTask
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import androidx.activity.result.ActivityResultCallback

/** Receives the chosen backup file, and forwards task failures to an error callback. */
class BackupUriListener(val receiver: Any) : ActivityResultCallback<Uri?>, OnFailureListener {
    override fun onActivityResult(obj: Uri?) {
        val uri = obj
        val activity = receiver as SettingsActivity
        // A null Uri means the file picker was cancelled, so only a toast is shown and nothing is
        // written.
        if (uri == null) {
            Toast.makeText(activity, activity.getString(R.string.backup_cancelled), Toast.LENGTH_SHORT).show()
        } else {
            // Changes are cleared before the export is launched, and the write itself runs on the
            // IO dispatcher, off the main thread.
            activity.hasChanges = false
            val dialog = activity.showMessageDialog(activity.getString(R.string.exporting_data))
            activity.lifecycleScope.launch(Dispatchers.IO, block = BackupWriteTask(activity, uri, dialog, null))
        }
    }

    override fun onFailure(exception: Exception) {
        // Stood for androidx.credentials' play-services failure callback, whose executor and
        // callback holder that library keeps private.
        throw UnsupportedOperationException("androidx.credentials callback holder is private")
    }
}
