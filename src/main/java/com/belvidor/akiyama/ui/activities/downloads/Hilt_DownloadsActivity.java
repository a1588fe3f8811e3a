/*
 * Injection runs from a context-available listener registered in the constructor, so it happens
 * inside super.onCreate, before subclass code uses injected fields. The injected flag limits it to
 * one run. The component manager is created lazily with double-checked locking on a volatile field
 * and a dedicated lock. The saved-state holder is taken in onCreate only when the application
 * hosts a Hilt component, and is cleared in onDestroy.
 */
package com.belvidor.akiyama.ui.activities.downloads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base activity of DownloadsActivity: owns the Hilt component manager and the saved-state holder,
 * and injects the activity through DownloadsActivity_GeneratedInjector once a context is available.
 */
public abstract class Hilt_DownloadsActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private SavedStateHandleHolder savedStateHandleHolder;

  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_DownloadsActivity() {
    addOnContextAvailableListener(context -> {
      if (!injected) {
        injected = true;
        ((DownloadsActivity_GeneratedInjector) generatedComponent()).injectDownloadsActivity(UnsafeCasts.<DownloadsActivity>unsafeCast(this));
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models come from the component, all others from the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Volatile plus the second check under the lock means at most one manager is built, and other
    // threads see it fully constructed.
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
    // If the application is not a component manager, the holder stays null, and onDestroy's null
    // check then skips clearing.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder gets the default creation extras so that view models needing a
      // SavedStateHandle can be created.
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
