/*
 * Builds a default-importance notification channel under the fixed id that EpisodeChannelProvider
 * reads back, using the caller's name.
 */
package com.belvidor.akiyama.data.workers;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class EpisodeChannelFactory {
    public static NotificationChannel createEpisodeChannel(String name) {
        return new NotificationChannel(
                "episode_notifications",
                name,
                NotificationManager.IMPORTANCE_DEFAULT
        );
    }
}
