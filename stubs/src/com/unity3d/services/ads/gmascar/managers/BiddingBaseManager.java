// Stand-in for the Unity Ads SDK's BiddingBaseManager (unity-ads is served by no registry here).
// The program names only its internal callbacks a(manager, signals) and c(manager); this stand-in
// takes part in no bidding, so they do nothing.
package com.unity3d.services.ads.gmascar.managers;

import com.unity3d.services.ads.gmascar.models.BiddingSignals;

public class BiddingBaseManager {
    public static void a(BiddingBaseManager manager, BiddingSignals signals) {
    }

    public static void c(BiddingBaseManager manager) {
    }
}
