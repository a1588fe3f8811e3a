package com.belvidor.akiyama.data.utils

import android.content.Context
import G5.i
import H5.c_2
import H5.h_2
import H5.m_2
import I5.a_2
import I5.g_2

class CastOptionsProvider : h_2 {

    override fun getCastOptions(context: Context): c_2 {
        val optionsBuilder = g_2.a_2()
        // Set before building, so the notification options carry the expanded-controls activity.
        optionsBuilder.a = ExpandedControlsActivity::class.java.name

        val notificationOptions = optionsBuilder.a()

        // The same activity class name is passed again here, next to the media intent receiver.
        val mediaOptions = a_2(
            "com.google.android.gms.cast.framework.media.MediaIntentReceiver",
            ExpandedControlsActivity::class.java.name,
            null,
            notificationOptions,
            false,
            true
        )

        return c_2(
            "CC1AD845",
            ArrayList(),
            false,
            i(),
            true,
            mediaOptions,
            true,
            0.05000000074505806,
            false,
            false,
            false,
            ArrayList(),
            true,
            false,
            c_2.B,
            c_2.C
        )
    }

    override fun getAdditionalSessionProviders(context: Context): List<m_2>? {
        return null
    }
}
