package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

/**
 * Holds the views of fragment_tv_schedule, the TV schedule tab.
 */
public final class FragmentTvScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnToggleFavorite;

  @NonNull
  public final RecyclerView coverflowSchedule;

  @NonNull
  public final FrameLayout flBannerLogoContainer;

  @NonNull
  public final ImageView ivBannerBg;

  @NonNull
  public final LinearLayout layoutBannerRatingBadge;

  @NonNull
  public final LinearLayout layoutBannerTimeBadge;

  @NonNull
  public final RecyclerView newAnimesRecyclerview;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView tvBannerDescription;

  @NonNull
  public final TextView tvBannerGenres;

  @NonNull
  public final TextView tvBannerRating;

  @NonNull
  public final TextView tvBannerTime;

  @NonNull
  public final TextView tvBannerTitle;

  @NonNull
  public final TextView tvBannerType;

  @NonNull
  public final TextView tvEmptySchedule;

  @NonNull
  public final TextView tvFavoriteLabel;

  private FragmentTvScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView btnToggleFavorite, @NonNull RecyclerView coverflowSchedule,
      @NonNull FrameLayout flBannerLogoContainer, @NonNull ImageView ivBannerBg,
      @NonNull LinearLayout layoutBannerRatingBadge, @NonNull LinearLayout layoutBannerTimeBadge,
      @NonNull RecyclerView newAnimesRecyclerview, @NonNull ProgressBar progressLoading,
      @NonNull NestedScrollView scrollContainer,
      @NonNull TextView tvBannerDescription, @NonNull TextView tvBannerGenres,
      @NonNull TextView tvBannerRating, @NonNull TextView tvBannerTime,
      @NonNull TextView tvBannerTitle, @NonNull TextView tvBannerType,
      @NonNull TextView tvEmptySchedule, @NonNull TextView tvFavoriteLabel) {
    this.rootView = rootView;
    this.btnToggleFavorite = btnToggleFavorite;
    this.coverflowSchedule = coverflowSchedule;
    this.flBannerLogoContainer = flBannerLogoContainer;
    this.ivBannerBg = ivBannerBg;
    this.layoutBannerRatingBadge = layoutBannerRatingBadge;
    this.layoutBannerTimeBadge = layoutBannerTimeBadge;
    this.newAnimesRecyclerview = newAnimesRecyclerview;
    this.progressLoading = progressLoading;
    this.scrollContainer = scrollContainer;
    this.tvBannerDescription = tvBannerDescription;
    this.tvBannerGenres = tvBannerGenres;
    this.tvBannerRating = tvBannerRating;
    this.tvBannerTime = tvBannerTime;
    this.tvBannerTitle = tvBannerTitle;
    this.tvBannerType = tvBannerType;
    this.tvEmptySchedule = tvEmptySchedule;
    this.tvFavoriteLabel = tvFavoriteLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tv_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvScheduleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_toggle_favorite;
      CardView btnToggleFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleFavorite == null) {
        break missingId;
      }

      id = R.id.coverflow_schedule;
      RecyclerView coverflowSchedule = ViewBindings.findChildViewById(rootView, id);
      if (coverflowSchedule == null) {
        break missingId;
      }

      id = R.id.fl_banner_logo_container;
      FrameLayout flBannerLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (flBannerLogoContainer == null) {
        break missingId;
      }

      id = R.id.iv_banner_bg;
      ImageView ivBannerBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerBg == null) {
        break missingId;
      }

      id = R.id.layout_banner_rating_badge;
      LinearLayout layoutBannerRatingBadge = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerRatingBadge == null) {
        break missingId;
      }

      id = R.id.layout_banner_time_badge;
      LinearLayout layoutBannerTimeBadge = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerTimeBadge == null) {
        break missingId;
      }

      id = R.id.new_animes_recyclerview;
      RecyclerView newAnimesRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (newAnimesRecyclerview == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tv_banner_description;
      TextView tvBannerDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerDescription == null) {
        break missingId;
      }

      id = R.id.tv_banner_genres;
      TextView tvBannerGenres = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerGenres == null) {
        break missingId;
      }

      id = R.id.tv_banner_rating;
      TextView tvBannerRating = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerRating == null) {
        break missingId;
      }

      id = R.id.tv_banner_time;
      TextView tvBannerTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerTime == null) {
        break missingId;
      }

      id = R.id.tv_banner_title;
      TextView tvBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerTitle == null) {
        break missingId;
      }

      id = R.id.tv_banner_type;
      TextView tvBannerType = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerType == null) {
        break missingId;
      }

      id = R.id.tv_empty_schedule;
      TextView tvEmptySchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptySchedule == null) {
        break missingId;
      }

      id = R.id.tv_favorite_label;
      TextView tvFavoriteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteLabel == null) {
        break missingId;
      }

      return new FragmentTvScheduleBinding((ConstraintLayout) rootView, btnToggleFavorite,
          coverflowSchedule, flBannerLogoContainer, ivBannerBg, layoutBannerRatingBadge,
          layoutBannerTimeBadge, newAnimesRecyclerview, progressLoading, scrollContainer, tvBannerDescription,
          tvBannerGenres, tvBannerRating, tvBannerTime, tvBannerTitle, tvBannerType,
          tvEmptySchedule, tvFavoriteLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
