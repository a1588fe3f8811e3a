/*
 * Binds the TV favorites layout, rooted at a LinearLayout, to six typed child views: a
 * FrameLayout, an EditText, a NestedScrollView, two RecyclerViews and a TextView. inflate builds
 * the tree from fragment_tv_favorites and passes its root to bind. bind finds each child by id in
 * a fixed order and either returns a binding with every field set or throws, naming the first id
 * it could not find.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class FragmentTvFavoritesBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the given view to LinearLayout, so a layout with another root
   * type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a FrameLayout rather than a Button, so any click listener goes on the frame.
   */
  @NonNull
  public final FrameLayout btnRefresh;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final NestedScrollView favoritesScrollView;

  @NonNull
  public final RecyclerView rvFavorites;

  @NonNull
  public final RecyclerView rvFilters;

  @NonNull
  public final TextView tvEmpty;

  private FragmentTvFavoritesBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnRefresh, @NonNull EditText etSearch,
      @NonNull NestedScrollView favoritesScrollView, @NonNull RecyclerView rvFavorites,
      @NonNull RecyclerView rvFilters, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.etSearch = etSearch;
    this.favoritesScrollView = favoritesScrollView;
    this.rvFavorites = rvFavorites;
    this.rvFilters = rvFilters;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params; if attachToParent is
    // true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_tv_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvFavoritesBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception after the block can name the id that failed.
    int id;
    // A null lookup breaks out of this block straight to the exception; the only way to return
    // normally is the constructor call at its end.
    missingId: {
      id = R.id.btnRefresh;
      // Lookups run in field order, so when several ids are absent, btnRefresh is reported first,
      // then etSearch, and so on.
      FrameLayout btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.favoritesScrollView;
      NestedScrollView favoritesScrollView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesScrollView == null) {
        break missingId;
      }

      id = R.id.rvFavorites;
      RecyclerView rvFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorites == null) {
        break missingId;
      }

      id = R.id.rvFilters;
      RecyclerView rvFilters = ViewBindings.findChildViewById(rootView, id);
      if (rvFilters == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new FragmentTvFavoritesBinding((LinearLayout) rootView, btnRefresh, etSearch,
          favoritesScrollView, rvFavorites, rvFilters, tvEmpty);
    }
    // Converts the failing id into its resource name, so the message shows the view's id name
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
