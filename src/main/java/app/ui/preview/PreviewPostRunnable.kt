package app.ui.preview

import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

/**
 * Posted after layout: lifts the primary preview by its bottom margin, a fraction of the preview
 * height (as SubtitleLayoutRunnable does for the secondary one).
 */
class PreviewPostRunnable(private val activity: SubtitleSettingsActivity, private val kind: Int) : Runnable {
    override fun run() {
        val h = activity.binding.previewContainer.height.toFloat()
        activity.binding.primaryPreviewText.translationY = -(activity.subtitleBottomPadding * h)
    }
}
