/*
 * Base activity that wires in Hilt injection. It lazily creates a single ActivityComponentManager,
 * exposes that manager's generated component, and wraps the default view model factory with
 * Hilt's. The constructor registers an ActivityContextListener, which reads the injected flag and
 * calls generatedComponent to inject once. onCreate fetches the saved state handle holder only
 * when the application is a generated component manager, and onDestroy clears that holder.
 */
package app.ui.listeners;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class HiltBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that a thread reading it outside the lock sees a fully built manager.
     */
    public volatile ActivityComponentManager activityComponentManager;
    public final Object lock;
    public boolean injected;
    public SavedStateHandleHolder savedStateHandleHolder;

    public HiltBaseActivity() {
        this.lock = new Object();
        this.injected = false;
        this.addOnContextAvailableListener( new ActivityContextListener( this ) );
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory( this, super.getDefaultViewModelProviderFactory() );
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the unlocked check avoids the lock once the field is set, and
        // the second check inside the lock stops two threads from each creating a manager.
        if ( this.activityComponentManager == null ) {
            synchronized ( this.lock ) {
                if ( this.activityComponentManager == null ) {
                    this.activityComponentManager = new ActivityComponentManager( this );
                }
            }
        }
        return this.activityComponentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        if ( this.getApplication() instanceof GeneratedComponentManager ) {
            this.savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder();
            // An invalid holder is given the default view model creation extras before use.
            if ( this.savedStateHandleHolder.isInvalid() ) {
                this.savedStateHandleHolder.setExtras( this.getDefaultViewModelCreationExtras() );
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null when onCreate skipped the holder because the application is not a generated
        // component manager.
        if ( this.savedStateHandleHolder != null ) {
            this.savedStateHandleHolder.clear();
        }
    }
}
