package app.tv.home

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * type 0 expects a ScheduleFragment; a mismatched fragment throws ClassCastException.
 */
class TaskRunnable(private val targetPos: Int, private val type: Int, private val fragment: Any) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // Scroll so that the 80dp item at targetPos sits in the middle of the list
                val fragment1 = fragment as ScheduleFragment
                val itemHeight = (80 * fragment1.resources.displayMetrics.density).toInt()
                // Example: a 1080px recycler at density 2 gives a 160px item and an offset of 460.
                val offset = (fragment1.binding!!.coverflowSchedule.height - itemHeight) / 2
                (fragment1.binding!!.coverflowSchedule.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(targetPos, offset)
            }

            // Other types stood for media3's AudioFocusManager, whose focus listener is private to
            // the library.
            else -> throw UnsupportedOperationException("library-private audio focus listener")
        }
    }
}
