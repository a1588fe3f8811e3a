/*
 * Context-available listener for WatchHiltActivity that does its work once per activity: it checks
 * and sets the owner's injected flag, then casts generatedComponent() to WatchActivityComponent.
 */
package com.belvidor.akiyama.ui.activities.watch;

import android.content.Context;

import dagger.hilt.internal.UnsafeCasts;

public final class WatchActivityInjector implements androidx.activity.contextaware.OnContextAvailableListener {
  public final WatchHiltActivity owner;

  public WatchActivityInjector(WatchHiltActivity owner) {
    this.owner = owner;
  }

  @Override
  public final void onContextAvailable(Context context) {
    WatchHiltActivity hiltActivity = owner;
    // Any later context callback returns here, because the flag stays set for the life of the
    // activity.
    if (hiltActivity.injected) {
      return;
    }
    hiltActivity.injected = true;
    WatchActivityComponent component = (WatchActivityComponent) hiltActivity.generatedComponent();
    WatchActivity activity = UnsafeCasts.<WatchActivity>unsafeCast(hiltActivity);
    component.getClass();
  }
}
