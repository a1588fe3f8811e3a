// Stand-in for the Unity Ads SDK's BannerView (unity-ads is served by no registry here). The
// program names only its internal callback a(view); this stand-in loads no banner, so it does nothing.
package com.unity3d.services.banners;

import android.content.Context;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {
    public BannerView(Context context) {
        super(context);
    }

    public static void a(BannerView view) {
    }
}
