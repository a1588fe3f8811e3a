package com.belvidor.akiyama.data.utils

import android.view.View
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * The full-screen cast controller that the cast notification opens.
 */
class ExpandedControlsActivity : ExpandedControllerActivity() {
    companion object {
        /** Moves the cast media 10 s ahead. */
        @JvmStatic
        fun fastForwardOnClick(activity: ExpandedControlsActivity, view: View) {
            val client = activity.uiMediaController?.remoteMediaClient ?: return
            client.seek(MediaSeekOptions.Builder().setPosition(client.approximateStreamPosition + 10_000L).build())
        }
    }
}
