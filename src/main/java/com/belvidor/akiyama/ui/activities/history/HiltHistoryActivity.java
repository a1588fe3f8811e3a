/*
 * Base activity that connects HistoryActivity to Hilt. Its constructor registers a
 * HistoryContextListener, which sets the injected flag on the first available context and fetches
 * the activity component through generatedComponent. That component comes from an
 * ActivityComponentManager built lazily under a lock. onCreate takes the SavedStateHandleHolder
 * from that manager and seeds it with the default creation extras when it is invalid, and
 * onDestroy clears it.
 */
package com.belvidor.akiyama.ui.activities.history;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class HiltHistoryActivity extends androidx.appcompat.app.AppCompatActivity implements GeneratedComponentManagerHolder {
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile so the double-checked read in componentManager sees a fully built manager on any
   * thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set to true by the context listener on its first call, so injection runs once per instance.
   */
  public boolean injected = false;

  public HiltHistoryActivity() {
    addOnContextAvailableListener(new HistoryContextListener(this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * @return The {@link dagger.hilt.internal.GeneratedComponentManager} managing the
   *     components, created lazily on first use.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only an application that manages Hilt components itself gets a holder; otherwise the field
    // stays null and onDestroy skips clearing.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder holder = this.savedStateHandleHolder;
    if (holder != null) {
      holder.clear();
    }
  }
}
