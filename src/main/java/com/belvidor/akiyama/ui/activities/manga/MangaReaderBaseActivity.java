/*
 * Base activity that attaches MangaReaderActivity's hierarchy to a Hilt activity component. Its
 * constructor registers a MangaReaderActivityInjector, and its component manager is built lazily
 * on first request. onCreate fetches a SavedStateHandleHolder from that manager when the
 * application hosts a component, and onDestroy clears it. View-model creation goes through Hilt's
 * default activity factory.
 */
package com.belvidor.akiyama.ui.activities.manga;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class MangaReaderBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Declared volatile so that threads reading it outside the lock see the manager only after it is
   * fully built.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (activityComponentManager == null) {
      // The check is repeated inside the lock so that concurrent first callers end up sharing one
      // manager.
      synchronized (lock) {
        if (activityComponentManager == null) {
          activityComponentManager = new ActivityComponentManager(this);
        }
      }
    }
    return activityComponentManager;
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without a component-hosting application, the holder stays null and onDestroy skips clearing
    // it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Creation extras are set only while the holder is invalid, leaving a holder that already
      // has them unchanged.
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

  public MangaReaderBaseActivity() {
    // Registering here, before onCreate runs, lets the injector fire as soon as the activity's
    // context becomes available.
    addOnContextAvailableListener(new MangaReaderActivityInjector(this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
