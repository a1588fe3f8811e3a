/*
 * A Hilt base for the server selection dialog fragment. It lazily builds one
 * FragmentComponentManager per instance, wraps the fragment's context and layout inflater so
 * lookups reach that component, and sends the default ViewModel factory through Hilt. Either
 * onAttach overload creates the context wrapper and, once per instance, fetches the component as
 * the sheet's injector.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ServerSelectionSheet extends androidx.fragment.app.DialogFragment implements GeneratedComponentManagerHolder {
  /**
   * Built once by initializeContext and returned by getContext after that; onAttach compares its
   * activity with the one being attached.
   */
  public ContextWrapper contextWrapper;
  public volatile FragmentComponentManager componentManager;
  public final Object componentManagerLock;
  /**
   * Read from the host context when the wrapper is first built; when true, getContext returns the
   * wrapper even after the framework context is gone.
   */
  public boolean disableGetContextFix;
  /**
   * Guards injection so that a repeated onAttach call does not fetch the component a second time.
   */
  public boolean injected;

  public Hilt_ServerSelectionSheet() {
    this.componentManagerLock = new Object();
    this.injected = false;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater uses a context wrapped around this fragment, so views inflated from it
    // can reach the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field lets this unlocked check see a fully built
    // manager, and the lock ensures only one manager is created.
    if (this.componentManager == null) {
      Object lock = this.componentManagerLock;
      synchronized (lock) {
        if (this.componentManager == null) {
          this.componentManager = new FragmentComponentManager(this);
        }
      }
    }

    return this.componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Context getContext() {
    // With the fix enabled, a detached fragment whose framework context is null reports null
    // instead of the stale wrapper.
    if (super.getContext() == null && !this.disableGetContextFix) {
      return null;
    } else {
      this.initializeContext();
      return this.contextWrapper;
    }
  }

  public final void initializeContext() {
    if (this.contextWrapper == null) {
      this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    final ContextWrapper attachedWrapper = this.contextWrapper;
    boolean sameActivity;
    // On first attach the wrapper is still null, so the check passes; a later attach to a
    // different activity fails the precondition below.
    if (attachedWrapper != null && FragmentComponentManager.findActivity(attachedWrapper) != activity) {
      sameActivity = false;
    } else {
      sameActivity = true;
    }

    Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    this.initializeContext();
    if (!this.injected) {
      this.injected = true;
      ServerSelectionSheet_GeneratedInjector injector = (ServerSelectionSheet_GeneratedInjector) this.generatedComponent();
      ServerSelectionSheet sheet = (ServerSelectionSheet) UnsafeCasts.unsafeCast(this);
      // Fails fast when no component is available.
      injector.getClass();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    this.initializeContext();
    if (!this.injected) {
      this.injected = true;
      ServerSelectionSheet_GeneratedInjector injector = (ServerSelectionSheet_GeneratedInjector) this.generatedComponent();
      ServerSelectionSheet sheet = (ServerSelectionSheet) UnsafeCasts.unsafeCast(this);
      // Fails fast when no component is available.
      injector.getClass();
    }
  }
}
