/*
 * Looks up the premiere channel by its fixed id; the manager returns null when none exists.
 */
package com.belvidor.akiyama.data.workers;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class PremiereChannelProvider {
    public static NotificationChannel getPremiereChannel(NotificationManager manager) {
        return manager.getNotificationChannel("premiere_notifications");
    }
}
