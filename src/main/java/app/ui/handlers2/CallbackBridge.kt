package app.ui.handlers2

import android.content.Intent
import android.net.Uri
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.tv.home.HomeTvFragment
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment
import com.belvidor.akiyama.ui.activities.main.fragments.search.SearchFragment
import t4.r_2

/**
 * Implements several callback interfaces for one [target]; each callback casts the target
 * to the type it works on.
 */
class CallbackBridge(
    val target : Any
) : e.b_2,
    SwipeRefreshLayout.f_2,
    NestedScrollView.c_2,
    v4.b_2.a_2,
    E0.i {

    /**
     * Reloads search results, passing null and true.
     */
    override fun a() {
        val fragment = target as SearchFragment
        fragment.getViewModel().loadResults(null, true)
    }

    override fun accept(value: Any?) {
        val chunk = value as z1.d_2
        val mediaChunkOutput = target as z1.l_2

        // create media chunk meta
        val mediaChunkMeta = chunk.b
        mediaChunkOutput.b.javaClass
        val sampleMetaData = z1.c_2.a(chunk.a, chunk.c)
        val mediaChunk = z1.l_2.a_2(mediaChunkMeta, sampleMetaData)

        // add chunk to the list of chunks to write
        val pendingSampleChunks = mediaChunkOutput.d
        // Queued before the write check, so a chunk that is not written now stays pending.
        pendingSampleChunks.add(mediaChunk)

        // check if chunk can be written now
        val updatedUpUntilUs = mediaChunkOutput.k
        // The chunk is written at once when the up-until time holds the sentinel Long.MIN_VALUE +
        // 1, or when chunk.b is at or past it. For example, with k = 5_000_000 and chunk.b =
        // 4_000_000, the chunk only waits in d.
        if (updatedUpUntilUs == -9223372036854775807L || chunk.b >= updatedUpUntilUs) {
            mediaChunkOutput.a(mediaChunk)
        }
    }

    override fun b(v: NestedScrollView, scrollY: Int) {
        val fragment = target as HomeTvFragment
        // Scroll positions are dropped unless scrollMode is 1.
        if (fragment.scrollMode == 1) {
            fragment.onScrolled(scrollY)
        }
    }

    override fun e(value: Any?) {
        val folderUri = value as Uri?
        val fragment = target as DownloadsFragment
        // A null result leaves the permission, the preference and the list untouched.
        if (folderUri != null) {
            // Taken before the URI is stored, so the saved folder stays readable and writable
            // after the app restarts.
            fragment.R().contentResolver.takePersistableUriPermission(
                folderUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            fragment.prefs.value.edit()
                .putString("download_folder_uri", folderUri.toString())
                .apply()
            fragment.refreshDownloads()
        }
    }

    override fun execute(): Any? {
        val source = target as r_2
        // Every entry from source.b.G() goes to source.c.a with 1. The result is always null.
        for (entry in source.b.G()) {
            source.c.a(entry, 1)
        }
        return null
    }
}
