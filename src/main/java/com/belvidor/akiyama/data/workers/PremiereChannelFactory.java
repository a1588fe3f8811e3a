/*
 * Builds a default-importance notification channel under the fixed id that PremiereChannelProvider
 * reads back, using the caller's name.
 */
package com.belvidor.akiyama.data.workers;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class PremiereChannelFactory {
    public static NotificationChannel createPremiereChannel(String name) {
        return new NotificationChannel(
                "premiere_notifications",
                name,
                NotificationManager.IMPORTANCE_DEFAULT
        );
    }
}
