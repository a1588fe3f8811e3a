/*
 * Holds typed references to the root ConstraintLayout of the fragment_favorites layout and to
 * twelve views inside it. These are six Chip fields, a ChipGroup, a HorizontalScrollView, a
 * RecyclerView, an EditText, a LinearLayout and a SwipeRefreshLayout. Both inflate overloads end
 * in bind, which searches for the twelve ids one after another. It either returns a binding
 * holding all of them or throws naming the first id it could not find.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipCompleted;

  @NonNull
  public final Chip chipDropped;

  @NonNull
  public final ChipGroup chipGroupFilters;

  @NonNull
  public final Chip chipPaused;

  @NonNull
  public final Chip chipPending;

  @NonNull
  public final Chip chipWatching;

  @NonNull
  public final RecyclerView rvFavorites;

  @NonNull
  public final HorizontalScrollView scrollChips;

  @NonNull
  public final EditText searchBar;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Only bind calls this, and only after each of the twelve lookups returned a non-null view.
   */
  private FragmentFavoritesBinding(@NonNull ConstraintLayout rootView, @NonNull Chip chipAll,
      @NonNull Chip chipCompleted, @NonNull Chip chipDropped, @NonNull ChipGroup chipGroupFilters,
      @NonNull Chip chipPaused, @NonNull Chip chipPending, @NonNull Chip chipWatching,
      @NonNull RecyclerView rvFavorites, @NonNull HorizontalScrollView scrollChips,
      @NonNull EditText searchBar, @NonNull LinearLayout searchContainer,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.chipAll = chipAll;
    this.chipCompleted = chipCompleted;
    this.chipDropped = chipDropped;
    this.chipGroupFilters = chipGroupFilters;
    this.chipPaused = chipPaused;
    this.chipPending = chipPending;
    this.chipWatching = chipWatching;
    this.rvFavorites = rvFavorites;
    this.scrollChips = scrollChips;
    this.searchBar = searchBar;
    this.searchContainer = searchContainer;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * Gives back the view bind was given, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is inflated standalone and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the inflater returns the
    // layout root rather than the parent; the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: on a view lacking both chipPending and swipeRefresh, the sixth lookup, chipPending,
   * breaks out, so only chipPending is named in the exception and swipeRefresh is never searched.
   */
  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.chipAll;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipCompleted;
      Chip chipCompleted = ViewBindings.findChildViewById(rootView, id);
      if (chipCompleted == null) {
        break missingId;
      }

      id = R.id.chipDropped;
      Chip chipDropped = ViewBindings.findChildViewById(rootView, id);
      if (chipDropped == null) {
        break missingId;
      }

      id = R.id.chipGroupFilters;
      // The ChipGroup is resolved by its own id like the chips, and every Chip is still searched
      // from rootView, not from inside the group.
      ChipGroup chipGroupFilters = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFilters == null) {
        break missingId;
      }

      id = R.id.chipPaused;
      Chip chipPaused = ViewBindings.findChildViewById(rootView, id);
      if (chipPaused == null) {
        break missingId;
      }

      id = R.id.chipPending;
      Chip chipPending = ViewBindings.findChildViewById(rootView, id);
      if (chipPending == null) {
        break missingId;
      }

      id = R.id.chipWatching;
      Chip chipWatching = ViewBindings.findChildViewById(rootView, id);
      if (chipWatching == null) {
        break missingId;
      }

      id = R.id.rvFavorites;
      RecyclerView rvFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorites == null) {
        break missingId;
      }

      id = R.id.scrollChips;
      HorizontalScrollView scrollChips = ViewBindings.findChildViewById(rootView, id);
      if (scrollChips == null) {
        break missingId;
      }

      id = R.id.searchBar;
      EditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast to ConstraintLayout throws
      // ClassCastException if the root is another type.
      return new FragmentFavoritesBinding((ConstraintLayout) rootView, chipAll, chipCompleted,
          chipDropped, chipGroupFilters, chipPaused, chipPending, chipWatching, rvFavorites,
          scrollChips, searchBar, searchContainer, swipeRefresh);
    }
    // id still holds the id of the lookup that broke out; getResourceName renders it in
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
