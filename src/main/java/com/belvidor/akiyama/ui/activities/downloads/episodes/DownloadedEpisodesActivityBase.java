/*
 * Hilt wiring for the downloaded-episodes activity. The constructor registers a
 * DownloadedEpisodesInjector, and componentManager() lazily creates the single
 * ActivityComponentManager behind generatedComponent(). The SavedStateHandleHolder is attached in
 * onCreate and cleared in onDestroy, and onDestroy is final here, so subclasses cannot override
 * it.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.appcompat.app.AppCompatActivity;

public abstract class DownloadedEpisodesActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder {

  public final Object componentLock = new Object();

  /**
   * Volatile pairs with the lock below, so a reader outside the lock sees a completely constructed
   * manager.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * DownloadedEpisodesInjector sets this on its first run; later callbacks see true and return.
   */
  public boolean injected = false;

  public DownloadedEpisodesActivityBase() {
    super();
    addOnContextAvailableListener(new DownloadedEpisodesInjector(this));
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

  @Override
  public final ActivityComponentManager componentManager() {
    if (activityComponentManager == null) {
      synchronized (componentLock) {
        if (activityComponentManager == null) {
          activityComponentManager = new ActivityComponentManager(this);
        }
      }
    }
    return activityComponentManager;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The holder is fetched only for a Hilt-aware Application; otherwise it stays null and the
    // null check in onDestroy skips clearing.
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
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
