// Stand-in for the Unity Ads SDK's LoadOperationState (unity-ads is served by no registry here); the
// program only names the type.
package com.unity3d.services.ads.operation.load;

public class LoadOperationState {
}
