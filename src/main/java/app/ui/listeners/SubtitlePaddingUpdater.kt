/*
 * Padding is the player view height times a preference fraction. When orientation is 0 it is
 * raised to a minimum, and the secondary view gets an extra 40 dp on top of that minimum.
 */
package app.ui.listeners

import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import com.belvidor.akiyama.data.utils.Prefs

/**
 * Runnable that updates subtitle bottom padding based on the subtitle
 * padding preferences in [Prefs] and the player view height.
 */
class SubtitlePaddingUpdater(
    private val playerView: PlayerView,
    private val currentOrientation: Int,
    private val density: Int,
    private val dp: Float,
    private val subtitleView: SubtitleView?,
    private val secondarySubtitleView: SubtitleView?
) : Runnable {
    override fun run() {
        val height = playerView.height
        val percentPadding = (height * Prefs.getSubtitleBottomPadding()).toInt()
        // For example, height 1000 with fraction 0.05 gives 50. With density 24 and dp 3, the
        // minimum is 24 + 24 = 48, so the padding stays 50.
        val padding = if (currentOrientation == 0) maxOf(percentPadding, density + (8 * dp).toInt()) else percentPadding
        subtitleView?.setPadding(0, 0, 0, padding)

        val secondaryView = secondarySubtitleView
        if (secondaryView == null) return

        // A negative secondary fraction skips the orientation check and uses 80 percent of the
        // view height.
        val secondaryPadding = if (Prefs.getSubtitleSecBottomPadding() >= 0f) {
            val base = (height * Prefs.getSubtitleSecBottomPadding()).toInt()
            if (currentOrientation == 0) maxOf(base, density + (8 * dp).toInt() + (40 * dp).toInt()) else base
        } else {
            (height * 0.8f).toInt()
        }
        secondaryView.setPadding(0, 0, 0, secondaryPadding)
    }
}
