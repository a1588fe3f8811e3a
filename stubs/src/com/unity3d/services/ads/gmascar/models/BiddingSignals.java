// Stand-in for the Unity Ads SDK's BiddingSignals (unity-ads is served by no registry here); the
// program only names the type.
package com.unity3d.services.ads.gmascar.models;

public class BiddingSignals {
}
