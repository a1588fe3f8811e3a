package com.belvidor.akiyama.ui.activities.watch;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Activity base that lazily owns its Hilt component manager and a saved-state holder.
 */
public abstract class WatchHiltActivity extends androidx.appcompat.app.AppCompatActivity implements GeneratedComponentManagerHolder {
  public SavedStateHandleHolder savedStateHandleHolder;

  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

    public WatchHiltActivity() {
      // Added in the constructor so the injector is attached before the context becomes available.
      addOnContextAvailableListener(new WatchActivityInjector(this));
    }

    @Override
    public final Object generatedComponent() {
      return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this,
              super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final ActivityComponentManager componentManager() {
      // Double-checked locking. The volatile read skips the lock once set, and the inner check
      // prevents a second manager.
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
      // Non-Hilt applications leave the holder null, which onDestroy checks for.
      if (isHiltApplication) {
        savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        // Extras are set only when the holder reports invalid, never overwriting valid ones.
        if (savedStateHandleHolder.isInvalid()) {
          savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
      }
    }

    @Override
    public void onDestroy() {
      super.onDestroy();
      // Null unless onCreate ran under a Hilt application.
      if (savedStateHandleHolder != null) {
        savedStateHandleHolder.clear();
      }
    }
}
