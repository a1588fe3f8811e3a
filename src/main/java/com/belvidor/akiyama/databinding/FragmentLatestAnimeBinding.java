/*
 * Declares the data-binding class for the fragment_latest_anime layout, with four view fields, a
 * bindable Status value and static factories. Every inflate overload goes through
 * ViewDataBinding.inflateInternal and both bind overloads through ViewDataBinding.bind. Calls that
 * pass no component use DataBindingUtil's default one. setStatus is left abstract, while getStatus
 * just reads mStatus.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belvidor.akiyama.R;
import com.belvidor.akiyama.ui.common.Status;

public abstract class FragmentLatestAnimeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView animeList;

  /**
   * A nested binding rather than a View, so the views of that part of the layout are reached
   * through it.
   */
  @NonNull
  public final ErrorLayoutBinding errorLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  /**
   * Read by getStatus; the Bindable mark makes it an observable property for data-binding
   * expressions.
   */
  @Bindable
  protected Status mStatus;

  protected FragmentLatestAnimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView animeList, ErrorLayoutBinding errorLayout, ProgressBar progressBar,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animeList = animeList;
    this.errorLayout = errorLayout;
    this.progressBar = progressBar;
    this.title = title;
  }

  public abstract void setStatus(@Nullable Status status);

  @Nullable
  public Status getStatus() {
    return mStatus;
  }

  @NonNull
  public static FragmentLatestAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLatestAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds it in one step, attaching to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentLatestAnimeBinding>inflateInternal(inflater, R.layout.fragment_latest_anime, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLatestAnimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLatestAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root is inflated detached and gets no layout params from a
    // container.
    return ViewDataBinding.<FragmentLatestAnimeBinding>inflateInternal(inflater, R.layout.fragment_latest_anime, null, false, component);
  }

  public static FragmentLatestAnimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLatestAnimeBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so this cast assumes view was inflated from
    // fragment_latest_anime.
    return (FragmentLatestAnimeBinding)bind(component, view, R.layout.fragment_latest_anime);
  }
}
