/*
 * Hilt base for TvSearchFragment built on BindingFragment: it fixes the layout, lazily creates the
 * fragment component, routes the context and layout inflater through that component, and wraps the
 * view model factory. An attach caches the context wrapper and then runs a one-time entry point
 * step. Because the entry point declares nothing, that step only checks that the component and
 * fragment have the expected types.
 */
package app.tv.home;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.anilist.BindingFragment;
import androidx.databinding.ViewDataBinding;
import com.belvidor.akiyama.R;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for TvSearchFragment. It must not be retained across activities; onAttach(Activity)
 * enforces this.
 */
public abstract class HiltLoadingFragment<B extends ViewDataBinding> extends BindingFragment<B> implements GeneratedComponentManagerHolder {
    public ContextWrapper contextWrapper;
    public boolean contextFixDisabled;
    /**
     * volatile, because componentManager() reads it outside the lock; without it another thread
     * could see a partly constructed manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Ensures the entry point step runs once even though both onAttach overloads fire on the same
     * attach.
     */
    public boolean injected = false;

    public HiltLoadingFragment() {
        // Fixes the layout resource handed to BindingFragment for every subclass of this base.
        super(R.layout.tv_fragment_search);
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Subclass views inflated through this clone get a context wrapper bound to this fragment,
        // giving them access to its component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // Creates and caches the context wrapper on first use
    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Evaluated only when the wrapper is first created, so the flag reflects the context
            // of the first attach.
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // A detached fragment has no framework context; it reports null unless the fix was
        // recorded as disabled, then it returns the wrapper cached earlier.
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked: after creation the lock is never taken, and the recheck inside keeps a
        // single manager if two threads race.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final void onAttach(Context context) {
        // Through super this normally calls onAttach(Activity), which caches the wrapper and runs
        // the entry point step, so both steps here are usually no-ops.
        super.onAttach(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            // The entry point has nothing to inject; the casts still check the component and fragment types
            LoadingFragmentEntryPoint entryPoint = (LoadingFragmentEntryPoint) generatedComponent();
            TvSearchFragment fragment = UnsafeCasts.unsafeCast(this);
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper cached for one activity may not be reused with another; a mismatch throws
        // IllegalStateException.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initContextWrapper();

        if (!injected) {
            injected = true;
            LoadingFragmentEntryPoint entryPoint = (LoadingFragmentEntryPoint) generatedComponent();
            TvSearchFragment fragment = UnsafeCasts.unsafeCast(this);
            entryPoint.getClass();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets Hilt build this fragment's view models, falling back to the framework's default
        // factory.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
