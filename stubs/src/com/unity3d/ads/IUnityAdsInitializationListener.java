// Stand-in for the Unity Ads SDK's initialisation listener (unity-ads is served by no registry here).
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
