/*
 * Listener that does one-time Hilt setup when an activity's context becomes available, for one of
 * two activity types chosen by kind: 0 treats the target as a DetailActivityBase, anything else as
 * a TvHistoryActivityBase. Both paths test and set the base's injected flag, then fetch the
 * component through generatedComponent() and cast it to the matching entry point. A target of the
 * wrong base type, or a component lacking that interface, ends in a ClassCastException.
 */
package com.belvidor.akiyama.ui.activities.detail;

import android.content.Context;

import com.belvidor.akiyama.ui.tv.activities.TvHistoryActivity;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import dagger.hilt.internal.UnsafeCasts;
import tvhistory.TvHistoryActivityBase;
import app.tv.ui.TvHistoryEntryPoint;

public final class DetailActivityInjector implements OnContextAvailableListener {
    // 0 injects a DetailActivity, any other value a TvHistoryActivity
    public final int kind;
    public final AppCompatActivity target;

    public DetailActivityInjector(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onContextAvailable(Context context) {
        switch (kind) {
            case 0:
                inject(target);
                return;
            default:
                inject2(target);
                return;
        }
    }

    private void inject(AppCompatActivity target) {
        DetailActivityBase detailactivitybase = (DetailActivityBase) target;
        // Returns early on a repeat callback. The flag is set before the component lookup, so a
        // lookup that throws is not retried.
        if (detailactivitybase.injected) {
            return;
        } else {
            detailactivitybase.injected = true;
            DetailActivityEntryPoint detailactivityentrypoint = (DetailActivityEntryPoint) detailactivitybase.generatedComponent();
            DetailActivity detailactivity = UnsafeCasts.unsafeCast(detailactivitybase);
            return;
        }

    }

    private void inject2(AppCompatActivity target) {
        TvHistoryActivityBase tvhistoryactivitybase = (TvHistoryActivityBase) target;
        if (tvhistoryactivitybase.injected) {
            return;
        } else {
            tvhistoryactivitybase.injected = true;
            TvHistoryEntryPoint tvhistoryentrypoint = (TvHistoryEntryPoint) tvhistoryactivitybase.generatedComponent();
            TvHistoryActivity tvhistoryactivity = UnsafeCasts.unsafeCast(tvhistoryactivitybase);
            return;
        }

    }

}
