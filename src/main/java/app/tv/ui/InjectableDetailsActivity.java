/*
 * Base activity that connects a FragmentActivity to Hilt: the constructor registers a context
 * listener that performs the one-time setup, and a lazily built ActivityComponentManager supplies
 * the component. The same manager provides the SavedStateHandleHolder that onCreate fills with
 * creation extras and onDestroy clears. View models come from a Hilt-aware factory that wraps the
 * default one.
 */
package app.tv.ui;

import android.os.Bundle;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class InjectableDetailsActivity extends androidx.fragment.app.FragmentActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the double-checked null test in componentManager() sees a fully built manager
     * published by another thread.
     */
    public volatile ActivityComponentManager activityComponentManager;
    public final Object componentLock = new Object();
    /**
     * Set to true by DetailsInjectListener so the setup runs once.
     */
    public boolean injected;
    public SavedStateHandleHolder savedStateHandleHolder;

    public InjectableDetailsActivity() {
        this.injected = false;
        // Registered in the constructor so the listener is in place before onCreate dispatches
        // context availability.
        addOnContextAvailableListener(new DetailsInjectListener(this));
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Unlocked check first, then a recheck under the lock, so at most one manager is ever
        // assigned.
        if (this.activityComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.activityComponentManager == null) {
                    this.activityComponentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.activityComponentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory, so view models Hilt knows come from the component and all
        // others fall back to the default.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With an Application that is not a GeneratedComponentManager no holder is fetched and the
        // field stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = savedStateHandleHolder;
            // An invalid holder is given the default creation extras so saved-state handles can be
            // made for view models.
            if (savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        // Null when onCreate skipped the holder setup.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
