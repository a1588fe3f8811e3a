/*
 * Serves as a listener event for ExoPlayer or media3 listener sets. The constructor used fixes
 * kind, and invoke only casts the listener to the matching AnalyticsListener type without calling
 * it. The companion helper inflates a RecyclerView item layout using the parent's context.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener as PlayerListener
import androidx.media3.common.util.ListenerSet as ListenerList

class ViewInflater : ListenerSet.Event<Any>, ListenerList.Event<Any> {
    // Selects which listener event this instance dispatches
    val kind: Int

    /**
     * kind 0 dispatches to AnalyticsListener and kind 2 to PlayerListener; the arguments are not
     * stored.
     */
    constructor(eventInfo: AnalyticsListener.EventTime, flag: Boolean) {
        kind = 0
    }

    constructor(eventInfo: PlayerListener.EventTime, value: String, first: Long, second: Long) {
        kind = 2
    }

    override fun invoke(listener: Any) {
        when (kind) {
            0 -> listener as AnalyticsListener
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
            // With attachToRoot false, the inflated view takes root's layout params but is not
            // added to root. With true, the view is added and the returned view is root itself.
            return LayoutInflater.from(parent.context).inflate(layoutId, root, attachToRoot)
        }
    }
}
