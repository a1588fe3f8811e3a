package app.core

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.media.util.ListenerSet
import app.player.analytics.PlayerListener
import app.player.util.ListenerList

class ViewInflater : ListenerSet.Event, ListenerList.Event {
    // Selects which listener event this instance dispatches
    val kind: Int

    /**
     * kind 0 dispatches to PlaybackListener and kind 2 to PlayerListener; the arguments are not
     * stored.
     */
    constructor(eventInfo: PlaybackListener.EventInfo, flag: Boolean) {
        kind = 0
    }

    constructor(eventInfo: PlayerListener.EventInfo, value: String, first: Long, second: Long) {
        kind = 2
    }

    override fun invoke(listener: Any?) {
        when (kind) {
            0 -> listener as PlaybackListener
            else -> listener as PlayerListener
        }
    }

    companion object {
        @JvmStatic
        fun inflate(
            parent: RecyclerView,
            paramName: String,
            layoutId: Int,
            root: RecyclerView,
            attachToRoot: Boolean,
        ): View {
            // The parent's context supplies the theme; with attachToRoot false, root only provides
            // layout params and the new view is returned, while with true the root is returned.
            return LayoutInflater.from(parent.context).inflate(layoutId, root, attachToRoot)
        }
    }
}
