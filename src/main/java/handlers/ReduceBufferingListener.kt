/*
 * Stores the reduce-buffering switch's new state in Prefs.reduceBuffering each time the user
 * toggles it.
 */
package handlers

import android.widget.CompoundButton
import com.belvidor.akiyama.data.utils.Prefs

/**
 * Settings switch: smaller player buffers.
 */
class ReduceBufferingListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        Prefs.reduceBuffering = isChecked
    }
}
