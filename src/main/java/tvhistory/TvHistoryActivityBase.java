/*
 * AppCompatActivity base wiring Hilt in: a DetailActivityInjector created with this activity and 1
 * is registered for context availability at construction, and an ActivityComponentManager is built
 * lazily under a lock. The manager's SavedStateHandleHolder is primed with creation extras in
 * onCreate and cleared in onDestroy. View models come from a Hilt factory layered over the default
 * one.
 */
package tvhistory;

import android.os.Bundle;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import com.belvidor.akiyama.ui.activities.detail.DetailActivityInjector;

public abstract class TvHistoryActivityBase extends androidx.appcompat.app.AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the unsynchronized first read in componentManager() never sees a half-built
     * manager.
     */
    public volatile ActivityComponentManager activityComponentManager;
    public final Object componentLock = new Object();
    /**
     * False until the registered listener's one-time setup marks it done.
     */
    public boolean injected;
    public SavedStateHandleHolder savedStateHandleHolder;
    public TvHistoryActivityBase() {
        this.injected = false;
        // Registering during construction puts the listener in place before onCreate raises the
        // context-available event.
        addOnContextAvailableListener(new DetailActivityInjector(this, 1));
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the lock is taken only while no manager exists, and the recheck
        // inside stops a second one being created.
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
        // Hilt's factory handles view models it knows and passes the rest to the default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only an Application that is a GeneratedComponentManager leads to a holder; otherwise the
        // field keeps its null.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = savedStateHandleHolder;
            // The holder needs the default creation extras while it is invalid, before saved-state
            // handles can be built.
            if (savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        // Null means onCreate never set a holder, so there is nothing to clear.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
