/*
 * Supplies the Cast framework's options: which receiver app to connect to, and that the media
 * notification and expanded controller both open ExpandedControlsActivity.
 */
package com.belvidor.akiyama.data.utils

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions

class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        val optionsBuilder = NotificationOptions.Builder()
        // Tapping the media notification opens this activity.
        optionsBuilder.setTargetActivityClassName(ExpandedControlsActivity::class.java.name)

        val notificationOptions = optionsBuilder.build()

        // MediaIntentReceiver is the framework's own receiver for the notification's media button
        // actions.
        val mediaOptions = CastMediaOptions.Builder()
            .setMediaIntentReceiverClassName("com.google.android.gms.cast.framework.media.MediaIntentReceiver")
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .setNotificationOptions(notificationOptions)
            .build()

        return CastOptions.Builder()
            .setReceiverApplicationId("CC1AD845")
            .setCastMediaOptions(mediaOptions)
            .build()
    }

    /**
     * Null means no session providers beyond the default Cast one.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        return null
    }
}
