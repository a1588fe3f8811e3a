/*
 * Lazily creates one activity component manager per activity and, on the first context-available
 * callback, injects NotificationsActivity's fields through that component. The constructor's
 * listener sets the injected flag before injecting, so repeated callbacks inject only once.
 * generatedComponent always goes through componentManager, which builds the manager at most once.
 */
package com.belvidor.akiyama.ui.activities.notifications;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.callbacks.NotificationsActivityInjector;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base activity of NotificationsActivity: owns the Hilt component manager and injects the
 * activity's members once a context is available.
 */
public abstract class Hilt_NotificationsActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_NotificationsActivity() {
    addOnContextAvailableListener(context -> {
      if (!injected) {
        injected = true;
        ((NotificationsActivityInjector) generatedComponent()).injectNotificationsActivity(UnsafeCasts.<NotificationsActivity>unsafeCast(this));
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets the unsynchronized first check see a fully
    // built manager, and the lock makes concurrent first calls build only one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }
}
