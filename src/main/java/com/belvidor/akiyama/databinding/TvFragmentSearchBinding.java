/*
 * Holds typed references to the views of the tv_fragment_search layout on top of ViewDataBinding,
 * with no bindable variable of its own. The constructor forwards the component, root and local
 * field count to the base class and then stores the nine views. Every static factory ends in
 * ViewDataBinding's inflateInternal or bind with R.layout.tv_fragment_search, and the overloads
 * without a component fall back to DataBindingUtil.getDefaultComponent(). The data binding library
 * chooses the concrete class that comes back from the layout id.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belvidor.akiyama.R;

/**
 * Covers the calls this class makes to its own deprecated component overloads.
 */
@SuppressWarnings("deprecation")
public abstract class TvFragmentSearchBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView leftScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvKeyboard;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final NestedScrollView searchScrollView;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvResultsTitle;

  @NonNull
  public final TextView tvSearchQuery;

  protected TvFragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView leftScrollView, ProgressBar progressBar, RecyclerView rvCategories,
      RecyclerView rvKeyboard, RecyclerView rvSearchResults, NestedScrollView searchScrollView,
      TextView tvError, TextView tvResultsTitle, TextView tvSearchQuery) {
    // The base class must be initialised before the view fields are stored; _localFieldCount tells
    // it how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.leftScrollView = leftScrollView;
    this.progressBar = progressBar;
    this.rvCategories = rvCategories;
    this.rvKeyboard = rvKeyboard;
    this.rvSearchResults = rvSearchResults;
    this.searchScrollView = searchScrollView;
    this.tvError = tvError;
    this.tvResultsTitle = tvResultsTitle;
    this.tvSearchQuery = tvSearchQuery;
  }

  @NonNull
  public static TvFragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TvFragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root, yet the returned binding still
    // wraps the layout's own root view.
    return ViewDataBinding.<TvFragmentSearchBinding>inflateInternal(inflater, R.layout.tv_fragment_search, root, attachToRoot, component);
  }

  @NonNull
  public static TvFragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TvFragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params come from the layout alone and the caller must attach
    // getRoot() later.
    return ViewDataBinding.<TvFragmentSearchBinding>inflateInternal(inflater, R.layout.tv_fragment_search, null, false, component);
  }

  public static TvFragmentSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TvFragmentSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from tv_fragment_search; bind finds the binding
    // class through that layout id.
    return (TvFragmentSearchBinding)bind(component, view, R.layout.tv_fragment_search);
  }
}
