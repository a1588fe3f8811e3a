package com.belvidor.akiyama.ui.activities.detail;

import android.view.View;

import com.unity3d.ads.IUnityAdsInitializationListener;

import java.util.Map;

public final class ActionRunnable implements Runnable {
    // 0 animates a view, 1 reports ad initialization, 2 notifies a map entry's key
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any kind other than 0 or 1 is treated as a map entry, and target must match the cast for
        // its kind.
        switch (kind) {
            case 0:
                run((View) target);
                return;
            case 1:
                run((IUnityAdsInitializationListener) target);
                return;
            default:
                run((Map.Entry) target);
                return;
        }
    }

    private void run(View view) {
        // Animates the view back to unscaled size, 1.0 on both axes, over 100 ms.
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(100)
                .start();
    }

    private void run(IUnityAdsInitializationListener listener) {
        listener.onInitializationComplete();
    }

    /**
     * Stood for an unnamed minified library listener kept as the entry's key; no live code posts it.
     */
    private void run(Map.Entry entry) {
        throw new UnsupportedOperationException("unnamed library listener " + entry.getKey());
    }

    /**
     * Always uses kind 2, so run() treats target as a map entry.
     */
    public ActionRunnable(Map.Entry target, Object source) {
        this.kind = 2;
        this.target = target;
    }

}
