/*
 * Binds the TV home screen layout to typed view references. inflate builds the view tree from
 * fragment_tv_custom_home and hands its root to bind. bind looks up each of seventeen child views
 * by id and passes them, with the root cast to ConstraintLayout, to the private constructor. The
 * object only holds these references and keeps no other state, so callers read the public fields
 * once inflate or bind returns. bind stops at the first id it cannot find and throws, so a binding
 * either has every field set or is never created.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class FragmentTvCustomHomeBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached through getRoot. bind casts the passed
   * view to ConstraintLayout, so a layout whose root is another type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four navigation entries are typed as LinearLayout rather than Button, so any click or
   * focus listener a caller sets goes on these layouts.
   */
  @NonNull
  public final LinearLayout btnNavConfig;

  @NonNull
  public final LinearLayout btnNavFavorites;

  @NonNull
  public final LinearLayout btnNavHome;

  @NonNull
  public final LinearLayout btnNavSearch;

  @NonNull
  public final FrameLayout favoritesContainer;

  @NonNull
  public final ImageView imgAppLogo;

  @NonNull
  public final LinearLayout layoutContinueWatching;

  @NonNull
  public final NestedScrollView mainScrollView;

  @NonNull
  public final FrameLayout moreContainer;

  @NonNull
  public final ConstraintLayout navBarContainer;

  @NonNull
  public final RecyclerView rvContinueWatching;

  @NonNull
  public final RecyclerView rvEpisodes;

  @NonNull
  public final RecyclerView rvHeroCarousel;

  @NonNull
  public final RecyclerView rvMovies;

  @NonNull
  public final RecyclerView rvRecent;

  @NonNull
  public final FrameLayout scheduleFragmentContainer;

  @NonNull
  public final FrameLayout searchContainer;

  private FragmentTvCustomHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnNavConfig, @NonNull LinearLayout btnNavFavorites,
      @NonNull LinearLayout btnNavHome, @NonNull LinearLayout btnNavSearch,
      @NonNull FrameLayout favoritesContainer, @NonNull ImageView imgAppLogo,
      @NonNull LinearLayout layoutContinueWatching, @NonNull NestedScrollView mainScrollView,
      @NonNull FrameLayout moreContainer, @NonNull ConstraintLayout navBarContainer,
      @NonNull RecyclerView rvContinueWatching, @NonNull RecyclerView rvEpisodes,
      @NonNull RecyclerView rvHeroCarousel, @NonNull RecyclerView rvMovies,
      @NonNull RecyclerView rvRecent, @NonNull FrameLayout scheduleFragmentContainer,
      @NonNull FrameLayout searchContainer) {
    this.rootView = rootView;
    this.btnNavConfig = btnNavConfig;
    this.btnNavFavorites = btnNavFavorites;
    this.btnNavHome = btnNavHome;
    this.btnNavSearch = btnNavSearch;
    this.favoritesContainer = favoritesContainer;
    this.imgAppLogo = imgAppLogo;
    this.layoutContinueWatching = layoutContinueWatching;
    this.mainScrollView = mainScrollView;
    this.moreContainer = moreContainer;
    this.navBarContainer = navBarContainer;
    this.rvContinueWatching = rvContinueWatching;
    this.rvEpisodes = rvEpisodes;
    this.rvHeroCarousel = rvHeroCarousel;
    this.rvMovies = rvMovies;
    this.rvRecent = rvRecent;
    this.scheduleFragmentContainer = scheduleFragmentContainer;
    this.searchContainer = searchContainer;
  }

  /**
   * Narrows the ViewBinding return type, so callers get the ConstraintLayout without a cast; every
   * call returns the same instance given to the constructor.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvCustomHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent until someone adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvCustomHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so the parent only
    // supplies layout params, and the view is added afterwards with addView. When attachToParent
    // is true, parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_tv_custom_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks any of the seventeen ids, bind throws, so the failure shows up at
    // inflation and not later when a field is used.
    return bind(root);
  }

  @NonNull
  public static FragmentTvCustomHomeBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, when the block is left through break, it still holds the id
    // of the view that was not found.
    int id;
    // Labeled block: a failed lookup breaks out of it, skips the constructor call and falls
    // through to the exception below; the success path returns from inside the block.
    missingId: {
      id = R.id.btnNavConfig;
      // findChildViewById returns null when no view with this id exists beneath the root. Checks
      // run in the order written here, so if several views are absent, only the first is reported;
      // for example, with both btnNavHome and rvMovies gone, the message names btnNavHome.
      LinearLayout btnNavConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnNavConfig == null) {
        break missingId;
      }

      id = R.id.btnNavFavorites;
      LinearLayout btnNavFavorites = ViewBindings.findChildViewById(rootView, id);
      if (btnNavFavorites == null) {
        break missingId;
      }

      id = R.id.btnNavHome;
      LinearLayout btnNavHome = ViewBindings.findChildViewById(rootView, id);
      if (btnNavHome == null) {
        break missingId;
      }

      id = R.id.btnNavSearch;
      LinearLayout btnNavSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnNavSearch == null) {
        break missingId;
      }

      id = R.id.favoritesContainer;
      FrameLayout favoritesContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoritesContainer == null) {
        break missingId;
      }

      id = R.id.imgAppLogo;
      ImageView imgAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgAppLogo == null) {
        break missingId;
      }

      id = R.id.layoutContinueWatching;
      LinearLayout layoutContinueWatching = ViewBindings.findChildViewById(rootView, id);
      if (layoutContinueWatching == null) {
        break missingId;
      }

      id = R.id.mainScrollView;
      NestedScrollView mainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.moreContainer;
      FrameLayout moreContainer = ViewBindings.findChildViewById(rootView, id);
      if (moreContainer == null) {
        break missingId;
      }

      id = R.id.navBarContainer;
      ConstraintLayout navBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (navBarContainer == null) {
        break missingId;
      }

      id = R.id.rvContinueWatching;
      RecyclerView rvContinueWatching = ViewBindings.findChildViewById(rootView, id);
      if (rvContinueWatching == null) {
        break missingId;
      }

      id = R.id.rvEpisodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      id = R.id.rvHeroCarousel;
      RecyclerView rvHeroCarousel = ViewBindings.findChildViewById(rootView, id);
      if (rvHeroCarousel == null) {
        break missingId;
      }

      id = R.id.rvMovies;
      RecyclerView rvMovies = ViewBindings.findChildViewById(rootView, id);
      if (rvMovies == null) {
        break missingId;
      }

      id = R.id.rvRecent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      id = R.id.scheduleFragmentContainer;
      FrameLayout scheduleFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (scheduleFragmentContainer == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null.
      return new FragmentTvCustomHomeBinding((ConstraintLayout) rootView, btnNavConfig,
          btnNavFavorites, btnNavHome, btnNavSearch, favoritesContainer, imgAppLogo,
          layoutContinueWatching, mainScrollView, moreContainer, navBarContainer,
          rvContinueWatching, rvEpisodes, rvHeroCarousel, rvMovies, rvRecent,
          scheduleFragmentContainer, searchContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, so
    // the error names the view's id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it also propagates out of both inflate overloads; no partially filled binding
    // is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
