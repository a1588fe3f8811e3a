package app.tv.home

import androidx.recyclerview.widget.LinearLayoutManager
import app.audio.AudioFocusManager
import app.core.Logger

/**
 * type 0 expects a ScheduleFragment. Any other type expects a FocusListener and reads targetPos as
 * the focus change code. A mismatched fragment throws ClassCastException.
 */
class TaskRunnable(private val targetPos: Int, private val type: Int, private val fragment: Any) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // Scroll so that the 80dp item at targetPos sits in the middle of the list
                val fragment1 = fragment as ScheduleFragment
                val itemHeight = (80 * fragment1.resources.displayMetrics.density).toInt()
                // Example: a 1080px recycler at density 2 gives a 160px item and an offset of 460.
                val offset = (fragment1.binding!!.recycler.height - itemHeight) / 2
                (fragment1.binding!!.recycler.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(targetPos, offset)
            }

            else -> {
                // targetPos holds the audio focus change reported to the listener
                val fm = (fragment as AudioFocusManager.FocusListener).outer
                when (targetPos) {
                    -3, -2 -> {
                        // -2 always dispatches 0 and sets state 2. -3 does that only when the
                        // current focus state is 1, and otherwise sets state 3.
                        if (targetPos == -2 || fm.getFocusState() != null && fm.getFocusState()!!.state == 1) {
                            fm.dispatchFocusChange(0)
                            fm.setState(2)
                        } else {
                            fm.setState(3)
                        }
                    }
                    -1 -> {
                        fm.dispatchFocusChange(-1)
                        // Listeners are told about the loss before focus is abandoned.
                        fm.abandonFocus()
                    }
                    1 -> {
                        fm.setState(1)
                        fm.dispatchFocusChange(1)
                    }
                    else -> Logger.warn("Unknown focus change type: ", targetPos, "AudioFocusManager")
                }
            }
        }
    }
}
