/*
 * Base for an activity that takes part in Hilt injection. The constructors register a
 * DetailActivityInjector with kind 0, which does its one-time setup once the context is available.
 * componentManager() lazily creates the single ActivityComponentManager that both
 * generatedComponent() and the injector rely on. onCreate links a SavedStateHandleHolder from that
 * manager when the Application is a Hilt component holder, and onDestroy clears it again.
 */
package com.belvidor.akiyama.ui.activities.detail;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.appcompat.app.AppCompatActivity;

public abstract class DetailActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder {

    public final Object componentLock = new Object();
    /**
     * Volatile so that the unlocked null check in componentManager() sees a manager fully built by
     * another thread.
     */
    public volatile ActivityComponentManager activityComponentManager;
    public SavedStateHandleHolder savedStateHandleHolder;
    /**
     * DetailActivityInjector sets this to true, so repeated context callbacks run its setup only
     * once.
     */
    public boolean injected = false;

    public DetailActivityBase() {
        super();
        addOnContextAvailableListener(new DetailActivityInjector(this, 0));
    }

    public DetailActivityBase(int i) {
        super(i);
        addOnContextAvailableListener(new DetailActivityInjector(this, 0));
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
        if (activityComponentManager == null) {
            synchronized (componentLock) {
                // Second check under the lock: two threads that both saw null still create only
                // one manager.
                if (activityComponentManager == null) {
                    activityComponentManager = new ActivityComponentManager(this);
                }
            }
        }
        return activityComponentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder =
                    componentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            if (holder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null if onCreate skipped the Hilt branch, and then there is nothing to clear.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
