/*
 * AppCompatActivity base that gives subclasses Hilt support: its constructor hooks a
 * SearchAnimeInjector, with argument 1, onto context availability, and componentManager() builds
 * the ActivityComponentManager once, on demand. The SavedStateHandleHolder obtained from that
 * manager is given creation extras in onCreate and cleared in onDestroy. The default view-model
 * factory is wrapped so Hilt can supply view models.
 */
package app.tv.ui;

import android.os.Bundle;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import com.belvidor.akiyama.ui.activities.seacrhAnime.SearchAnimeInjector;

public abstract class SearchActivityBase extends androidx.appcompat.app.AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile makes the double-checked lazy creation in componentManager() publish the manager
     * safely across threads.
     */
    public volatile ActivityComponentManager activityComponentManager;
    public final Object componentLock = new Object();
    /**
     * Starts false; it marks whether the one-time setup has already run for this instance.
     */
    public boolean injected;
    public SavedStateHandleHolder savedStateHandleHolder;

    public SearchActivityBase() {
        this.injected = false;
        // The listener must be registered in the constructor so it exists before onCreate
        // dispatches the context-available event.
        addOnContextAvailableListener(new SearchAnimeInjector(this, 1));
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Fast path skips the lock once the manager exists; the inner check makes concurrent first
        // calls create just one.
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
        // Hilt's activity factory sits over the default factory and delegates any view model it
        // does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // For an Application that is not a GeneratedComponentManager, no holder is fetched, so
        // savedStateHandleHolder remains null.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = savedStateHandleHolder;
            // Extras are set only while the holder reports itself invalid, so a holder that
            // already has them keeps them.
            if (savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        // Guards against the holder never having been set in onCreate.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
