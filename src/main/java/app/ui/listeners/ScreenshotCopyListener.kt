/*
 * Finishes a PixelCopy screenshot by resuming the suspended caller. It resumes with the saved file
 * path, or with null when the copy failed or the bitmap came back blank.
 */
package app.ui.listeners

import android.graphics.Bitmap
import android.view.PixelCopy

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ScreenshotCopyListener(
    val activity: PlayerActivity,
    val bitmap: Bitmap,
    val continuation: Continuation<String?>
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        if (copyResult == PixelCopy.SUCCESS && !PlayerActivity.isBitmapBlank(bitmap)) {
            val path = activity.saveBitmap(bitmap)
            // The bitmap is recycled on both paths, so it cannot be used after this callback.
            bitmap.recycle()
            continuation.resume(path)
        } else {
            bitmap.recycle()
            continuation.resume(null)
        }
    }
}
