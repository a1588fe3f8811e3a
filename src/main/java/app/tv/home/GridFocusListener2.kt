package app.tv.home

import android.view.View
import android.view.ViewTreeObserver

class GridFocusListener2(private val fragment: ScheduleFragment) : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(old: View?, new: View?) {
        // A view gets a DownKeyFilter, replacing its key listener, only when scheduleGrid.D
        // returns non-null for it.
        if (new != null && fragment.binding!!.scheduleGrid.D(new) != null) {
            new.setOnKeyListener(DownKeyFilter())
        }
    }
}
