/*
 * Binds the activity_filter_favorites layout through the data binding library: every static
 * factory hands the layout id to ViewDataBinding, which creates a concrete subclass and passes the
 * views it found to the protected constructor. The binding exposes the app bar, toolbar, search
 * field, result list, a container and an included empty-state binding. It also holds one bindable
 * Status variable. setCurrentStatus is abstract, so the concrete subclass defines how a new status
 * is stored and applied, and getCurrentStatus reads the stored field back. Each overload without a
 * component argument fills in DataBindingUtil.getDefaultComponent() and delegates, so all entry
 * points end in the same two library calls.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belvidor.akiyama.R;
import com.belvidor.akiyama.ui.common.Status;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

@SuppressWarnings("unchecked")
public abstract class ActivityFilterFavoritesBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * This is the binding of an included layout rather than a plain view, so its own views are
   * reached through this object.
   */
  @NonNull
  public final EmptyLayoutBinding emptySearch;

  @NonNull
  public final LinearLayoutCompat latestAnimeContainer;

  @NonNull
  public final EditText searchBar;

  @NonNull
  public final RecyclerView searchResults;

  @NonNull
  public final MaterialToolbar toolbar;

  @Bindable
  protected Status mCurrentStatus;

  /**
   * Receives views the library already found in the inflated tree; _localFieldCount is handed to
   * the base class untouched before any field is assigned.
   */
  protected ActivityFilterFavoritesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbar,
      EmptyLayoutBinding emptySearch, LinearLayoutCompat latestAnimeContainer, EditText searchBar,
      RecyclerView searchResults, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.emptySearch = emptySearch;
    this.latestAnimeContainer = latestAnimeContainer;
    this.searchBar = searchBar;
    this.searchResults = searchResults;
    this.toolbar = toolbar;
  }

  public abstract void setCurrentStatus(@Nullable Status currentStatus);

  @Nullable
  public Status getCurrentStatus() {
    return mCurrentStatus;
  }

  @NonNull
  public static ActivityFilterFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFilterFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through unchanged: with true the new view is added to root,
    // with false root only supplies layout parameters.
    return ViewDataBinding.<ActivityFilterFavoritesBinding>inflateInternal(inflater, R.layout.activity_filter_favorites, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFilterFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFilterFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view tree is created detached and the caller must place getRoot()
    // into a hierarchy itself.
    return ViewDataBinding.<ActivityFilterFavoritesBinding>inflateInternal(inflater, R.layout.activity_filter_favorites, null, false, component);
  }

  public static ActivityFilterFavoritesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFilterFavoritesBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns the base ViewDataBinding for this layout id, and the result is cast to
    // this type.
    return (ActivityFilterFavoritesBinding)bind(component, view, R.layout.activity_filter_favorites);
  }
}
