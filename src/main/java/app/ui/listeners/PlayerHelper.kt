package app.ui.listeners

import android.os.Bundle

import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Timeline
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory

class PlayerHelper : ComponentFactory<Any?>, Bundleable.Creator<Bundleable> {
    override fun create(container: ComponentContainer): Any? {
        // Stood for FirebaseInstallationsRegistrar's component factory, which Firebase keeps private.
        throw UnsupportedOperationException("FirebaseInstallationsRegistrar's factory is private")
    }
    /**
     * Rebuilds a Timeline.Window from a bundle, through the Window's own creator (its keys and
     * defaults are private to ExoPlayer).
     */
    override fun fromBundle(bundle: Bundle): Bundleable = Timeline.Window.CREATOR.fromBundle(bundle)
    
}
