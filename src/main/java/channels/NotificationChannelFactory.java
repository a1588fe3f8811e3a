package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannelFactory {
    /**
     * The channel that new-episode notifications are posted to, at high importance so they pop up.
     */
    public static NotificationChannel create() {
        return new NotificationChannel(
                "AKIYAMA_NEW_EPISODES", "New episodes", NotificationManager.IMPORTANCE_HIGH);
    }
}
