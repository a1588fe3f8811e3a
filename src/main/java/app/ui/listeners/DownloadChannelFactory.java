/*
 * Creates, without registering it, a default-importance notification channel with id
 * downloader_channel and the name Downloads.
 */
package app.ui.listeners;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class DownloadChannelFactory {
    public static NotificationChannel createDownloadChannel() {
        return new NotificationChannel(
                "downloader_channel", "Downloads", NotificationManager.IMPORTANCE_DEFAULT);
    }
}
