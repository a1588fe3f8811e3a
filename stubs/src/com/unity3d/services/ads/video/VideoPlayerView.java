// Stand-in for the Unity Ads SDK's ad video view (unity-ads is served by no registry here): a plain
// VideoView, whose setAudioFocusRequest the program calls.
package com.unity3d.services.ads.video;

import android.content.Context;
import android.widget.VideoView;

public class VideoPlayerView extends VideoView {
    public VideoPlayerView(Context context) {
        super(context);
    }
}
