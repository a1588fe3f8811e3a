/*
 * Routes the fragment's context, layout inflater and default ViewModel factory through its Hilt
 * component. The component manager is built lazily on first use, and the wrapped context is made
 * at the first attach and then kept. getContext hands out that wrapper, and the inflater is cloned
 * into a wrapper so that inflated views also resolve through the component.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.downloads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * Base of DownloadsFragment. It owns the fragment's Hilt component and wraps its context so
 * lookups resolve through that component; the fragment has no injected members, so attaching only
 * sets up the component context.
 */
public abstract class Hilt_DownloadsFragment extends Fragment implements GeneratedComponentManagerHolder {
	public ContextWrapper contextWrapper;

	/**
	 * Read from the base context at the first attach; when false, getContext returns null once the
	 * fragment is detached instead of the kept wrapper.
	 */
	public boolean disableContextFix;

	public volatile FragmentComponentManager componentManager;

	public final Object componentManagerLock = new Object();

	public Hilt_DownloadsFragment() {
	}

	public Hilt_DownloadsFragment(int contentLayoutId) {
		super(contentLayoutId);
	}

	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		return inflater
				.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	@Override
	public final FragmentComponentManager componentManager() {
		// Double-checked locking: the volatile field lets this unlocked check see only a fully
		// built manager, and the lock keeps two threads from each making one.
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = new FragmentComponentManager(this);
				}
			}
		}
		return componentManager;
	}

	public final void initializeComponentContext() {
		// Later attaches keep the first wrapper, which is why onAttach(Activity) checks that the
		// wrapper belongs to the same activity.
		if (contextWrapper == null) {
			contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);

			disableContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// The framework's default factory is passed in as the one Hilt falls back on for view
		// models it does not provide.
		return DefaultViewModelFactories
				.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public final Context getContext() {
		if (super.getContext() == null && !disableContextFix) {
			return null;
		}
		initializeComponentContext();
		return contextWrapper;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper wrappedActivity = contextWrapper;
		// A fragment reattached to a different activity would keep a wrapper around the old one,
		// so this throws instead.
		Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(
				wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initializeComponentContext();
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		initializeComponentContext();
	}
}
