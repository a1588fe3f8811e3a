/*
 * Base Application that owns the app-wide dependency component: it creates the component on demand
 * through a component manager and injects the application object once, at the start of onCreate.
 */
package app.di;

import android.app.Application;

import com.belvidor.akiyama.AkiyamaApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseAkiyamaApplication extends Application implements GeneratedComponentManagerHolder {
  public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public final Object get() {
          // Runs when the manager first needs the component, handing the new component this
          // Application through its context module.
          return new ApplicationComponentImpl(
              new ApplicationContextModule(BaseAkiyamaApplication.this));
        }
      });

  @Override
  public final GeneratedComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Set once the application has been injected, so injection happens only once.
  public boolean app_HiltEarlyEntryPoint_Injected = false;

  @Override
  public void onCreate() {
    if (!app_HiltEarlyEntryPoint_Injected) {
      app_HiltEarlyEntryPoint_Injected = true;
      // The cast succeeds only if the generated component implements AppInjector, and unsafeCast
      // assumes this object is an AkiyamaApplication.
      AppInjector injector = (AppInjector) generatedComponent();
      injector.inject(UnsafeCasts.<AkiyamaApplication>unsafeCast(this));
    }
    // Injection comes before super.onCreate, so injected fields are already set when it runs.
    super.onCreate();
  }
}
