/*
 * Binds the custom_player_controls layout: a ConstraintLayout root with 26 required children,
 * among them ImageButton and FrameLayout controls, TextViews, nested layouts and a media3
 * DefaultTimeBar. inflate builds the tree and delegates to bind. bind resolves every child by ID
 * in a fixed order and either passes all of them to the private constructor or throws, naming the
 * first one it could not find. The resulting public final fields give callers direct references to
 * each child, and getRoot returns the root bind received.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

/**
 * Instances only hold references to views; no method here reads or changes any view's state.
 */
public final class CustomPlayerControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAspectRatio;

  /**
   * btnAutoplay, btnExternalPlayer and btnNextEpisode are declared as FrameLayout, not
   * ImageButton, so the views with these IDs must be FrameLayouts or subclasses for bind to
   * succeed.
   */
  @NonNull
  public final FrameLayout btnAutoplay;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final FrameLayout btnExternalPlayer;

  @NonNull
  public final ImageButton btnForward;

  @NonNull
  public final ImageButton btnLock;

  @NonNull
  public final FrameLayout btnNextEpisode;

  @NonNull
  public final ImageButton btnPip;

  @NonNull
  public final ImageButton btnQuality;

  @NonNull
  public final ImageButton btnRewind;

  @NonNull
  public final ImageButton btnRotate;

  @NonNull
  public final ConstraintLayout episodeInfoContainer;

  @NonNull
  public final LinearLayout exoBottomBar;

  @NonNull
  public final LinearLayout exoCenterControls;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final TextView exoPosition;

  /**
   * DefaultTimeBar comes from androidx.media3.ui, so the view under exo_progress must be that
   * class or a subclass of it.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton exoSettings;

  @NonNull
  public final ImageView ivAutoplay;

  @NonNull
  public final ImageView ivPlayPause;

  /**
   * Declared as plain View, so any widget type under neon_bar satisfies the lookup, and callers
   * get only View methods without a cast.
   */
  @NonNull
  public final View neonBar;

  @NonNull
  public final FrameLayout playPauseContainer;

  @NonNull
  public final ConstraintLayout textStack;

  @NonNull
  public final LinearLayout topRightControls;

  @NonNull
  public final TextView tvPlayerEpisodeNumber;

  @NonNull
  public final TextView tvPlayerEpisodeTitle;

  /**
   * Private, so instances come only from bind; it assigns every argument directly and relies on
   * bind having already stopped on any null.
   */
  private CustomPlayerControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAspectRatio, @NonNull FrameLayout btnAutoplay,
      @NonNull ImageButton btnBack, @NonNull FrameLayout btnExternalPlayer,
      @NonNull ImageButton btnForward, @NonNull ImageButton btnLock,
      @NonNull FrameLayout btnNextEpisode, @NonNull ImageButton btnPip,
      @NonNull ImageButton btnQuality, @NonNull ImageButton btnRewind,
      @NonNull ImageButton btnRotate, @NonNull ConstraintLayout episodeInfoContainer,
      @NonNull LinearLayout exoBottomBar, @NonNull LinearLayout exoCenterControls,
      @NonNull TextView exoDuration, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull ImageButton exoSettings,
      @NonNull ImageView ivAutoplay, @NonNull ImageView ivPlayPause, @NonNull View neonBar,
      @NonNull FrameLayout playPauseContainer, @NonNull ConstraintLayout textStack,
      @NonNull LinearLayout topRightControls, @NonNull TextView tvPlayerEpisodeNumber,
      @NonNull TextView tvPlayerEpisodeTitle) {
    this.rootView = rootView;
    this.btnAspectRatio = btnAspectRatio;
    this.btnAutoplay = btnAutoplay;
    this.btnBack = btnBack;
    this.btnExternalPlayer = btnExternalPlayer;
    this.btnForward = btnForward;
    this.btnLock = btnLock;
    this.btnNextEpisode = btnNextEpisode;
    this.btnPip = btnPip;
    this.btnQuality = btnQuality;
    this.btnRewind = btnRewind;
    this.btnRotate = btnRotate;
    this.episodeInfoContainer = episodeInfoContainer;
    this.exoBottomBar = exoBottomBar;
    this.exoCenterControls = exoCenterControls;
    this.exoDuration = exoDuration;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoSettings = exoSettings;
    this.ivAutoplay = ivAutoplay;
    this.ivPlayPause = ivPlayPause;
    this.neonBar = neonBar;
    this.playPauseContainer = playPauseContainer;
    this.textStack = textStack;
    this.topRightControls = topRightControls;
    this.tvPlayerEpisodeNumber = tvPlayerEpisodeNumber;
    this.tvPlayerEpisodeTitle = tvPlayerEpisodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): with no parent the root gets no parent layout
    // parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, because inflate with true would return the parent instead
    // of the layout root, and bind needs the layout root for its lookups and cast.
    View root = inflater.inflate(R.layout.custom_player_controls, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlayerControlsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets one shared throw serve all 26 failure points: each step assigns id,
    // looks the child up and breaks out on null, so code after the block runs only when a child is
    // missing.
    missingId: {
      // The check order decides which ID is reported when several are absent. With both btn_lock
      // and neon_bar missing, the message names btn_lock, because it is checked sixth and the
      // method stops there.
      id = R.id.btn_aspect_ratio;
      ImageButton btnAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (btnAspectRatio == null) {
        break missingId;
      }

      id = R.id.btn_autoplay;
      FrameLayout btnAutoplay = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoplay == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_external_player;
      FrameLayout btnExternalPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnExternalPlayer == null) {
        break missingId;
      }

      id = R.id.btn_forward;
      ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btn_lock;
      ImageButton btnLock = ViewBindings.findChildViewById(rootView, id);
      if (btnLock == null) {
        break missingId;
      }

      id = R.id.btn_next_episode;
      FrameLayout btnNextEpisode = ViewBindings.findChildViewById(rootView, id);
      if (btnNextEpisode == null) {
        break missingId;
      }

      id = R.id.btn_pip;
      ImageButton btnPip = ViewBindings.findChildViewById(rootView, id);
      if (btnPip == null) {
        break missingId;
      }

      id = R.id.btn_quality;
      ImageButton btnQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnQuality == null) {
        break missingId;
      }

      id = R.id.btn_rewind;
      ImageButton btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      ImageButton btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.episode_info_container;
      ConstraintLayout episodeInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (episodeInfoContainer == null) {
        break missingId;
      }

      id = R.id.exo_bottom_bar;
      LinearLayout exoBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (exoBottomBar == null) {
        break missingId;
      }

      id = R.id.exo_center_controls;
      LinearLayout exoCenterControls = ViewBindings.findChildViewById(rootView, id);
      if (exoCenterControls == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      // If the view under exo_progress has another class, the generic assignment throws
      // ClassCastException here instead of the missing-view NullPointerException.
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_settings;
      ImageButton exoSettings = ViewBindings.findChildViewById(rootView, id);
      if (exoSettings == null) {
        break missingId;
      }

      id = R.id.iv_autoplay;
      ImageView ivAutoplay = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoplay == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.neon_bar;
      View neonBar = ViewBindings.findChildViewById(rootView, id);
      if (neonBar == null) {
        break missingId;
      }

      id = R.id.play_pause_container;
      FrameLayout playPauseContainer = ViewBindings.findChildViewById(rootView, id);
      if (playPauseContainer == null) {
        break missingId;
      }

      id = R.id.text_stack;
      ConstraintLayout textStack = ViewBindings.findChildViewById(rootView, id);
      if (textStack == null) {
        break missingId;
      }

      id = R.id.top_right_controls;
      LinearLayout topRightControls = ViewBindings.findChildViewById(rootView, id);
      if (topRightControls == null) {
        break missingId;
      }

      id = R.id.tv_player_episode_number;
      TextView tvPlayerEpisodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerEpisodeNumber == null) {
        break missingId;
      }

      id = R.id.tv_player_episode_title;
      TextView tvPlayerEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerEpisodeTitle == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout requires the layout's root element to be a
      // ConstraintLayout. The argument order must match the constructor's parameter list exactly,
      // since many neighbouring parameters share a type and a swap would still compile.
      return new CustomPlayerControlsBinding((ConstraintLayout) rootView, btnAspectRatio,
          btnAutoplay, btnBack, btnExternalPlayer, btnForward, btnLock, btnNextEpisode, btnPip,
          btnQuality, btnRewind, btnRotate, episodeInfoContainer, exoBottomBar, exoCenterControls,
          exoDuration, exoPosition, exoProgress, exoSettings, ivAutoplay, ivPlayPause, neonBar,
          playPauseContainer, textStack, topRightControls, tvPlayerEpisodeNumber,
          tvPlayerEpisodeTitle);
    }
    // Reached only after a break; the NullPointerException carries the resource name, for example
    // one ending in id/btn_pip when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
