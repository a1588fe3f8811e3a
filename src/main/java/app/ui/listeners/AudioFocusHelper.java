/*
 * Sets a video player view's audio focus request to the value 2.
 */
package app.ui.listeners;

import com.unity3d.services.ads.video.VideoPlayerView;

public final class AudioFocusHelper {
    public static void requestAudioFocus(VideoPlayerView videoView) {
        videoView.setAudioFocusRequest(2);
    }
}
