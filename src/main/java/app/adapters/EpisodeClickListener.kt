/*
 * Forwards a chip click to the owning ChapterAdapter's onChapterClick with the position fixed at
 * bind time.
 */
package app.adapters

import android.view.View

class EpisodeClickListener(
    val adapter: ChapterAdapter,
    val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.onChapterClick(position)
    }
}
