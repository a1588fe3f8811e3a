/*
 * Base fragment that gives SearchFragment's hierarchy a Hilt fragment component. It wraps the host
 * context and the layout inflater so that lookups through them reach that component. The component
 * manager is created lazily under a lock. Both onAttach overloads build the context wrapper and
 * then run the one-time injection step guarded by injected. getContext relies on
 * initContextWrapper, and view models are created through Hilt's default fragment factory.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import app.anilist.BindingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class SearchBaseFragment<B extends ViewDataBinding> extends BindingFragment<B> implements GeneratedComponentManagerHolder {
  /**
   * Declared volatile so the double-checked creation in componentManager publishes a complete
   * manager across threads.
   */
  public volatile FragmentComponentManager fragmentComponentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  /**
   * Built once by initContextWrapper from the host context, then returned by every later
   * getContext call.
   */
  public ContextWrapper contextWrapper;

  /**
   * Read together with the wrapper; it decides whether getContext still answers when the fragment
   * has no host context.
   */
  public boolean fragmentGetContextFixDisabled;

  public SearchBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // Cloning the inflater with the wrapped context means views inflated for this fragment see the
    // wrapper, not the bare host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (fragmentComponentManager == null) {
      synchronized (lock) {
        if (fragmentComponentManager == null) {
          fragmentComponentManager = new FragmentComponentManager(this);
        }
      }
    }
    return fragmentComponentManager;
  }

  public final void initContextWrapper() {
    // Only the first call builds anything; later calls keep the existing wrapper and flag even if
    // the host context has changed.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Context getContext() {
    // Without a host context, null is returned unless the context fix is disabled.
    if (super.getContext() == null && !fragmentGetContextFixDisabled) {
      return null;
    }
    // For example, once the fragment is detached, super.getContext() is null: with the flag false,
    // null is returned above; with it true, the previously stored wrapper is returned here.
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // The check passes on the first attach, when the wrapper is null, and on a re-attach to the
    // same activity. A different activity throws an IllegalStateException with this message.
    Preconditions.checkState(wrapper == null
      || FragmentComponentManager.findActivity(wrapper) == activity,
      "onAttach called multiple times with different Context! " +
        "Hilt Fragments should not be retained.");
    initContextWrapper();
    if (!injected) {
      injected = true;
      // The entry point declares no injection methods; only the casts are checked.
      SearchFragmentEntryPoint entryPoint = (SearchFragmentEntryPoint) generatedComponent();
      SearchFragment myFragment = (SearchFragment) UnsafeCasts.unsafeCast(this);
    }
  }

  @Override
  public final void onAttach(Context context) {
    // Runs the same one-time sequence as the Activity overload; the shared injected flag makes
    // whichever overload runs first do the casts.
    super.onAttach(context);
    initContextWrapper();
    if (!injected) {
      injected = true;
      SearchFragmentEntryPoint entryPoint = (SearchFragmentEntryPoint) generatedComponent();
      SearchFragment myFragment = (SearchFragment) UnsafeCasts.unsafeCast(this);
    }
  }
}
