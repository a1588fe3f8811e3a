/*
 * Holds typed references to the root ConstraintLayout of the fragment_home layout and to thirteen
 * views inside it. These are two ViewPager2 pagers, five RecyclerViews, three ImageViews, two
 * LinearLayouts and a SwipeRefreshLayout. Both inflate overloads lead to bind, which looks each id
 * up in turn. It builds the binding only once every one is present, and otherwise throws an
 * exception naming the first id that was absent.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belvidor.akiyama.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout continueWatchingHeader;

  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ImageView dot3;

  @NonNull
  public final ViewPager2 heroCarousel;

  @NonNull
  public final LinearLayout indicatorsContainer;

  @NonNull
  public final RecyclerView rvContinueWatching;

  @NonNull
  public final RecyclerView rvEpisodes;

  @NonNull
  public final RecyclerView rvMovies;

  @NonNull
  public final RecyclerView rvScheduleContent;

  @NonNull
  public final RecyclerView rvScheduleTabs;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final ViewPager2 vpRecentAdded;

  /**
   * Private; bind is the only caller and passes references it has already checked for null.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout continueWatchingHeader, @NonNull ImageView dot1, @NonNull ImageView dot2,
      @NonNull ImageView dot3, @NonNull ViewPager2 heroCarousel,
      @NonNull LinearLayout indicatorsContainer, @NonNull RecyclerView rvContinueWatching,
      @NonNull RecyclerView rvEpisodes, @NonNull RecyclerView rvMovies,
      @NonNull RecyclerView rvScheduleContent, @NonNull RecyclerView rvScheduleTabs,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull ViewPager2 vpRecentAdded) {
    this.rootView = rootView;
    this.continueWatchingHeader = continueWatchingHeader;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.heroCarousel = heroCarousel;
    this.indicatorsContainer = indicatorsContainer;
    this.rvContinueWatching = rvContinueWatching;
    this.rvEpisodes = rvEpisodes;
    this.rvMovies = rvMovies;
    this.rvScheduleContent = rvScheduleContent;
    this.rvScheduleTabs = rvScheduleTabs;
    this.swipeToRefresh = swipeToRefresh;
    this.vpRecentAdded = vpRecentAdded;
  }

  /**
   * Returns the root exactly as bind received it, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the inflated root detached for the caller to
    // add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root instead of the parent, while the
    // parent, if any, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // A true flag with a null parent fails here, so callers that attach must supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the constructor's parameter order and stop at the first miss. Example: if dot2
   * is absent, the third lookup breaks out and the message names dot2, even if later ids such as
   * vpRecentAdded are missing too.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.continueWatchingHeader;
      LinearLayout continueWatchingHeader = ViewBindings.findChildViewById(rootView, id);
      if (continueWatchingHeader == null) {
        break missingId;
      }

      id = R.id.dot1;
      ImageView dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      ImageView dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      ImageView dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.heroCarousel;
      // findChildViewById returns a generic type, so the cast to ViewPager2 happens at this
      // assignment; a view with this id but of another class throws ClassCastException here rather
      // than breaking out.
      ViewPager2 heroCarousel = ViewBindings.findChildViewById(rootView, id);
      if (heroCarousel == null) {
        break missingId;
      }

      id = R.id.indicatorsContainer;
      LinearLayout indicatorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorsContainer == null) {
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

      id = R.id.rvMovies;
      RecyclerView rvMovies = ViewBindings.findChildViewById(rootView, id);
      if (rvMovies == null) {
        break missingId;
      }

      id = R.id.rvScheduleContent;
      RecyclerView rvScheduleContent = ViewBindings.findChildViewById(rootView, id);
      if (rvScheduleContent == null) {
        break missingId;
      }

      id = R.id.rvScheduleTabs;
      RecyclerView rvScheduleTabs = ViewBindings.findChildViewById(rootView, id);
      if (rvScheduleTabs == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.vpRecentAdded;
      ViewPager2 vpRecentAdded = ViewBindings.findChildViewById(rootView, id);
      if (vpRecentAdded == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; a root that is not a ConstraintLayout
      // fails at this cast.
      return new FragmentHomeBinding((ConstraintLayout) rootView, continueWatchingHeader, dot1, dot2,
          dot3, heroCarousel, indicatorsContainer, rvContinueWatching, rvEpisodes, rvMovies,
          rvScheduleContent, rvScheduleTabs, swipeToRefresh, vpRecentAdded);
    }
    // Only a break reaches this point, with id naming the failed lookup; getResourceName converts
    // it to package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
