// Stand-in for the Unity Ads SDK's LoadModuleDecoratorTimeout (unity-ads is served by no registry
// here). The program names only its internal timeout callback a(state); loads in this stand-in
// never time out, so it does nothing.
package com.unity3d.services.ads.operation.load;

public class LoadModuleDecoratorTimeout {
    public static void a(LoadOperationState state) {
    }
}
