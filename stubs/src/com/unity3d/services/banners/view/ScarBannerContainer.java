// Stand-in for the Unity Ads SDK's ScarBannerContainer (unity-ads is served by no registry here).
// The program names only its internal callback a(container); this stand-in shows no banner, so it
// does nothing.
package com.unity3d.services.banners.view;

import android.content.Context;
import android.widget.FrameLayout;

public class ScarBannerContainer extends FrameLayout {
    public ScarBannerContainer(Context context) {
        super(context);
    }

    public static void a(ScarBannerContainer container) {
    }
}
