/*
 * Static helpers: one builds a RemoteAction from the given icon, title, description and pending
 * intent, the other removes a channel's sound by passing null for both the sound and its
 * attributes.
 */
package app.ui.listeners;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public final class RemoteActionHelper {

    public static RemoteAction createRemoteAction(Icon icon, String title, String description, PendingIntent pendingIntent) {
        return new RemoteAction(icon, title, description, pendingIntent);
    }

    public static void silenceChannel(NotificationChannel channel) {
        channel.setSound(null, null);
    }
}
