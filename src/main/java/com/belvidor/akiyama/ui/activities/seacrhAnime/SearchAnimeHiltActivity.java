/*
 * Base activity that owns a single ActivityComponentManager, created lazily and shared by
 * generatedComponent, componentManager and the saved-state setup in onCreate. The constructor
 * registers a SearchAnimeInjector of kind 0, which runs once a context is available and reads
 * generatedComponent. onCreate fetches the SavedStateHandleHolder only when the Application
 * implements GeneratedComponentManager. onDestroy clears that holder only if onCreate stored it.
 */
package com.belvidor.akiyama.ui.activities.seacrhAnime;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class SearchAnimeHiltActivity extends androidx.appcompat.app.AppCompatActivity implements GeneratedComponentManagerHolder {
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * volatile so the unlocked first null check in componentManager sees a manager that another
   * thread finished publishing.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * SearchAnimeInjector sets this to true on its first run, and every later callback returns
   * early.
   */
  public boolean injected = false;

  public SearchAnimeHiltActivity() {
    addOnContextAvailableListener(new SearchAnimeInjector(this,0));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: at most one manager is ever created, even when several threads race
    // through here.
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

    Application application = getApplication();
    boolean isHiltApplication = application instanceof GeneratedComponentManager;
    if (isHiltApplication) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are handed over only while the holder reports itself invalid, so a valid holder
      // keeps its current state.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Stays null when onCreate skipped the holder because the Application was not a
    // GeneratedComponentManager.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
