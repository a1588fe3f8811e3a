/*
 * Binds the activity_search_anime layout through the data binding library: each static factory
 * passes the layout id to ViewDataBinding, which constructs a concrete subclass and hands the
 * found views to the protected constructor. Alongside the app bar, toolbar, search field and
 * result list, it carries two included layouts, an empty-state binding and an error binding, plus
 * one bindable Status variable. setCurrentStatus is abstract, so the concrete subclass defines how
 * a status is stored and applied, and getCurrentStatus reads the field back. Overloads without a
 * component argument fill in DataBindingUtil.getDefaultComponent() and delegate.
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
public abstract class ActivitySearchAnimeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * emptySearch and errorLayout are bindings of included layouts, so their own views are reached
   * through these objects, not directly on this class.
   */
  @NonNull
  public final EmptyLayoutBinding emptySearch;

  @NonNull
  public final ErrorLayoutBinding errorLayout;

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
   * Receives views the library already located; _localFieldCount goes to the base class before any
   * field is assigned.
   */
  protected ActivitySearchAnimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbar,
      EmptyLayoutBinding emptySearch, ErrorLayoutBinding errorLayout,
      LinearLayoutCompat latestAnimeContainer, EditText searchBar, RecyclerView searchResults,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.emptySearch = emptySearch;
    this.errorLayout = errorLayout;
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
  public static ActivitySearchAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is filled in here, so callers of this overload never pass one
    // themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass straight through: with true the view is added to root, with false
    // root only supplies layout parameters.
    return ViewDataBinding.<ActivitySearchAnimeBinding>inflateInternal(inflater, R.layout.activity_search_anime, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchAnimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view tree is created detached and the caller must place getRoot()
    // into a hierarchy.
    return ViewDataBinding.<ActivitySearchAnimeBinding>inflateInternal(inflater, R.layout.activity_search_anime, null, false, component);
  }

  public static ActivitySearchAnimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchAnimeBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns the base ViewDataBinding for this layout id, and the result is cast to
    // this type.
    return (ActivitySearchAnimeBinding)bind(component, view, R.layout.activity_search_anime);
  }
}
