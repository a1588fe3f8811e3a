/*
 * Static player helpers: one registers the activity's player receiver with the filter and the
 * flags value 2, the other sets a video view's audio focus request to 0.
 */
package app.ui.listeners;

import android.content.IntentFilter;

import com.belvidor.akiyama.ui.activities.player.PlayerActivity;
import com.unity3d.services.ads.video.VideoPlayerView;

public final class PlayerCompatHelper {

    public static void registerPlayerReceiver(PlayerActivity activity, PlayerActivity.PlayerReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter, 2);
    }

    public static void clearAudioFocusRequest(VideoPlayerView view) {
        view.setAudioFocusRequest(0);
    }
}
