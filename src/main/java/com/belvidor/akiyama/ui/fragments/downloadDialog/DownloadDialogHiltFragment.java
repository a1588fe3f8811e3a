/*
 * Base dialog fragment that wraps its host context in a FragmentComponentManager context wrapper
 * and hands that wrapper out from getContext and onGetLayoutInflater. A lazily built
 * FragmentComponentManager backs generatedComponent. On attach, ensureContextWrapper builds the
 * wrapper once, and whichever onAttach overload runs first sets injected and casts
 * generatedComponent() to DownloadDialogComponent. onAttach(Activity) also checks that a repeat
 * attach targets the same activity the existing wrapper resolves to.
 */
package com.belvidor.akiyama.ui.fragments.downloadDialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DownloadDialogHiltFragment extends DialogFragment implements GeneratedComponentManagerHolder {

  /**
   * volatile so the unlocked null check in componentManager sees only a fully published manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Null until ensureContextWrapper first runs; from then on getContext returns this same object.
   */
  public ContextWrapper contextWrapper;

  /**
   * Read together with contextWrapper; when true, getContext keeps returning the wrapper even
   * after super.getContext() becomes null.
   */
  public boolean contextFixDisabled;

  public boolean injected = false;

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated for this fragment get a context wrapped for it, not the inflater's raw
    // context.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking keeps it to one manager per fragment, even under concurrent calls.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  /**
   * Built once from super.getContext(). Later calls keep that first wrapper and the contextFixDisabled
   * value read at the same time.
   */
  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory, so ViewModel creation for this fragment goes through
    // DefaultViewModelFactories.
    return DefaultViewModelFactories.getFragmentFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Context getContext() {
    // While super.getContext() is null this returns null, unless an earlier ensureContextWrapper call set
    // contextFixDisabled.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Passes on the first attach, when no wrapper exists yet, or when the existing wrapper
    // resolves to this same activity; a different activity makes checkState fail with this
    // message.
    Preconditions.checkState(wrapper == null
        || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // Runs after super.onAttach, because ensureContextWrapper reads super.getContext(), which is
    // set only once the fragment is attached.
    ensureContextWrapper();
    // Both onAttach overloads share this flag, so whichever runs first injects and the other skips.
    if (!injected) {
      injected = true;
      DownloadDialogComponent component = (DownloadDialogComponent) generatedComponent();
      DownloadDialogFragment fragment = UnsafeCasts.<DownloadDialogFragment>unsafeCast(this);
      component.getClass();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // Here no same-activity check is made before the wrapper is built or reused.
    ensureContextWrapper();
    // Same once-only guard as in onAttach(Activity).
    if (!injected) {
      injected = true;
      DownloadDialogComponent component = (DownloadDialogComponent) generatedComponent();
      DownloadDialogFragment fragment = UnsafeCasts.<DownloadDialogFragment>unsafeCast(this);
      component.getClass();
    }
  }
}
