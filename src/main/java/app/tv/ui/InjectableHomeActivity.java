/*
 * Hilt base for a FragmentActivity: a context-available listener registered at construction runs
 * the one-time setup, and the ActivityComponentManager is created lazily under a lock. That
 * manager also supplies the SavedStateHandleHolder, which onCreate primes with view-model creation
 * extras and onDestroy clears. getDefaultViewModelProviderFactory layers a Hilt factory over the
 * default one.
 */
package app.tv.ui;

import android.os.Bundle;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class InjectableHomeActivity extends androidx.fragment.app.FragmentActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile pairs with the double-checked locking below, so readers never see a partly built
     * manager.
     */
    public volatile ActivityComponentManager activityComponentManager;
    public final Object componentLock = new Object();
    /**
     * HomeInjectListener sets this flag to true on its first run.
     */
    public boolean injected;
    public SavedStateHandleHolder savedStateHandleHolder;

    public InjectableHomeActivity() {
        this.injected = false;
        // Adding the listener here means it is registered before onCreate fires context
        // availability.
        addOnContextAvailableListener(new HomeInjectListener(this));
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (this.activityComponentManager == null) {
            synchronized (this.componentLock) {
                // The second null test under the lock stops two threads from each creating a
                // manager.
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
        // Hilt-provided view models are built from the component; anything else goes to the
        // default factory passed in.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Holder setup happens only when the Application is a GeneratedComponentManager; otherwise
        // the field stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = savedStateHandleHolder;
            // The holder is invalid until it has extras, so it receives the default creation
            // extras here.
            if (savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        // The null check covers activities whose onCreate never obtained a holder.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
