/*
 * Looks up the episode channel by its fixed id; the manager returns null when none exists.
 */
package com.belvidor.akiyama.data.workers;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class EpisodeChannelProvider {
    public static NotificationChannel getEpisodeChannel(NotificationManager manager) {
        return manager.getNotificationChannel("episode_notifications");
    }
}
