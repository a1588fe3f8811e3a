/*
 * Two unrelated static helpers: one returns a new empty picture-in-picture params builder, the
 * other sets a notification channel's description.
 */
package app.ui.listeners;

import android.app.NotificationChannel;
import android.app.PictureInPictureParams;

public final class PictureInPictureHelper {

    public static PictureInPictureParams.Builder newPipParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("Shows download progress");
    }
}
