package app.ui.handlers2

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.tv.home.HomeTvFragment
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment
import com.belvidor.akiyama.ui.activities.main.fragments.search.SearchFragment
import androidx.media3.common.util.Consumer
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

/**
 * Implements several callback interfaces for one [target]; each callback casts the target
 * to the type it works on.
 */
class CallbackBridge(
    val target : Any
) : ActivityResultCallback<Uri?>,
    SwipeRefreshLayout.OnRefreshListener,
    NestedScrollView.OnScrollChangeListener,
    SynchronizationGuard.CriticalSection<Any?>,
    Consumer<Any> {

    /**
     * Reloads the discovery results, passing null and true.
     */
    override fun onRefresh() {
        val fragment = target as SearchFragment
        fragment.viewModel.loadDiscoveryContent(null, true)
    }

    override fun accept(value: Any) {
        // Stood for a media3 muxer's chunk writer, whose classes media3 keeps internal.
        throw UnsupportedOperationException("media3 muxer chunk writer is internal")
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Stood for an older HomeTvFragment's scroll mode; the live one scrolls through MainScrollChangeListener.
        throw UnsupportedOperationException("older ${HomeTvFragment::class.java.simpleName} scroll mode")
    }

    override fun onActivityResult(folderUri: Uri?) {
        val fragment = target as DownloadsFragment
        // A null result leaves the permission, the preference and the list untouched.
        if (folderUri != null) {
            // Taken before the URI is stored, so the saved folder stays readable and writable
            // after the app restarts.
            fragment.requireContext().contentResolver.takePersistableUriPermission(
                folderUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            fragment.prefs.edit()
                .putString("download_folder_uri", folderUri.toString())
                .apply()
            fragment.updateFolderText()
        }
    }

    override fun execute(): Any? {
        // Stood for DataTransport's WorkInitializer, which keeps its event store and scheduler
        // private.
        throw UnsupportedOperationException("DataTransport WorkInitializer fields are private")
    }
}
