package app.tv.home

import android.view.View
import android.view.ViewTreeObserver

class GridFocusListener2(private val fragment: ScheduleFragment) : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(old: View?, new: View?) {
        // A view gets a DownKeyFilter, replacing its key listener, only when it sits in an item of
        // the anime list.
        if (new != null && fragment.binding!!.newAnimesRecyclerview.findContainingViewHolder(new) != null) {
            new.setOnKeyListener(DownKeyFilter())
        }
    }
}
