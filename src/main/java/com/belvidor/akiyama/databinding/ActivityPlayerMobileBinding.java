/*
 * Collects every view the mobile player screen needs under a DrawerLayout root. These are the
 * PlayerView, brightness and volume overlays with progress bars and an icon, left and right
 * gesture feedback, an episode NavigationView with a RecyclerView and a range selector, an unlock
 * button, and a subtitle-delay input with its overlay. Both inflate overloads inflate
 * activity_player_mobile and pass the root to bind, which resolves the children one by one and
 * either builds the binding or throws for the first missing one. The constructor is private, so
 * bind is the only way to get an instance, and every field is non-null once one exists.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;
import com.google.android.material.navigation.NavigationView;

/**
 * View binding for activity_player_mobile with a DrawerLayout root. bind returns only after all
 * twenty child lookups succeed.
 */
public final class ActivityPlayerMobileBinding implements ViewBinding {
  /**
   * This is the same object as drawerLayout, kept so getRoot can return it typed as DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout brightnessContainer;

  @NonNull
  public final ProgressBar brightnessProgress;

  @NonNull
  public final ImageButton btnUnlock;

  /**
   * This is not a child: bind fills it with the root view cast to DrawerLayout, so it is the same
   * instance as getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView episodeDrawer;

  @NonNull
  public final LinearLayout gestureContainerLeft;

  @NonNull
  public final LinearLayout gestureContainerRight;

  @NonNull
  public final ImageView ivGestureLeft;

  @NonNull
  public final ImageView ivGestureRight;

  @NonNull
  public final ImageView ivVolumeIcon;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LinearLayout rangeSelectorContainer;

  @NonNull
  public final RecyclerView rvEpisodesDrawer;

  @NonNull
  public final TextView tvCurrentRange;

  @NonNull
  public final TextView tvGestureLeft;

  @NonNull
  public final TextView tvGestureRight;

  @NonNull
  public final LinearLayout volumeContainer;

  @NonNull
  public final ProgressBar volumeProgress;

  /**
   * The three subtitle-delay views are looked up last, so a missing one is reported only when all
   * seventeen earlier lookups have succeeded.
   */
  @NonNull
  public final LinearLayout subtitleDelayContainer;

  @NonNull
  public final EditText subtitleDelayInput;

  @NonNull
  public final View subtitleDelayOverlay;

  /**
   * Arguments must line up position by position with the call in bind. Several neighbours share a
   * type (LinearLayout, ImageView, TextView, ProgressBar), so swapping two of them would still
   * compile but would point fields at the wrong views.
   */
  private ActivityPlayerMobileBinding(@NonNull DrawerLayout rootView,
      @NonNull LinearLayout brightnessContainer, @NonNull ProgressBar brightnessProgress,
      @NonNull ImageButton btnUnlock, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView episodeDrawer, @NonNull LinearLayout gestureContainerLeft,
      @NonNull LinearLayout gestureContainerRight, @NonNull ImageView ivGestureLeft,
      @NonNull ImageView ivGestureRight, @NonNull ImageView ivVolumeIcon,
      @NonNull PlayerView playerView, @NonNull LinearLayout rangeSelectorContainer,
      @NonNull RecyclerView rvEpisodesDrawer, @NonNull TextView tvCurrentRange,
      @NonNull TextView tvGestureLeft, @NonNull TextView tvGestureRight,
      @NonNull LinearLayout volumeContainer, @NonNull ProgressBar volumeProgress,
      @NonNull LinearLayout subtitleDelayContainer, @NonNull EditText subtitleDelayInput,
      @NonNull View subtitleDelayOverlay) {
    this.rootView = rootView;
    this.brightnessContainer = brightnessContainer;
    this.brightnessProgress = brightnessProgress;
    this.btnUnlock = btnUnlock;
    this.drawerLayout = drawerLayout;
    this.episodeDrawer = episodeDrawer;
    this.gestureContainerLeft = gestureContainerLeft;
    this.gestureContainerRight = gestureContainerRight;
    this.ivGestureLeft = ivGestureLeft;
    this.ivGestureRight = ivGestureRight;
    this.ivVolumeIcon = ivVolumeIcon;
    this.playerView = playerView;
    this.rangeSelectorContainer = rangeSelectorContainer;
    this.rvEpisodesDrawer = rvEpisodesDrawer;
    this.tvCurrentRange = tvCurrentRange;
    this.tvGestureLeft = tvGestureLeft;
    this.tvGestureRight = tvGestureRight;
    this.volumeContainer = volumeContainer;
    this.volumeProgress = volumeProgress;
    this.subtitleDelayContainer = subtitleDelayContainer;
    this.subtitleDelayInput = subtitleDelayInput;
    this.subtitleDelayOverlay = subtitleDelayOverlay;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree is created detached, and the caller must attach getRoot(), for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so that the returned view is the DrawerLayout
    // itself; passing true would return parent and break the casts in bind.
    View root = inflater.inflate(R.layout.activity_player_mobile, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerMobileBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Each break skips the constructor call and lands on the exception below, with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.brightness_container;
      LinearLayout brightnessContainer = ViewBindings.findChildViewById(rootView, id);
      if (brightnessContainer == null) {
        break missingId;
      }

      id = R.id.brightness_progress;
      ProgressBar brightnessProgress = ViewBindings.findChildViewById(rootView, id);
      if (brightnessProgress == null) {
        break missingId;
      }

      id = R.id.btn_unlock;
      ImageButton btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById skips the view itself
      // and searches only beneath it. A root that is not a DrawerLayout throws ClassCastException
      // at this point, before the remaining seventeen lookups run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.episode_drawer;
      NavigationView episodeDrawer = ViewBindings.findChildViewById(rootView, id);
      if (episodeDrawer == null) {
        break missingId;
      }

      id = R.id.gesture_container_left;
      LinearLayout gestureContainerLeft = ViewBindings.findChildViewById(rootView, id);
      if (gestureContainerLeft == null) {
        break missingId;
      }

      id = R.id.gesture_container_right;
      LinearLayout gestureContainerRight = ViewBindings.findChildViewById(rootView, id);
      if (gestureContainerRight == null) {
        break missingId;
      }

      id = R.id.iv_gesture_left;
      ImageView ivGestureLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivGestureLeft == null) {
        break missingId;
      }

      id = R.id.iv_gesture_right;
      ImageView ivGestureRight = ViewBindings.findChildViewById(rootView, id);
      if (ivGestureRight == null) {
        break missingId;
      }

      id = R.id.iv_volume_icon;
      ImageView ivVolumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeIcon == null) {
        break missingId;
      }

      // player_view is the tenth lookup; if brightness_container were missing as well, only
      // brightness_container would be named.
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.range_selector_container;
      LinearLayout rangeSelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (rangeSelectorContainer == null) {
        break missingId;
      }

      // The episode list is resolved separately from episode_drawer, so the binding does not
      // depend on how the two are nested, as long as both are somewhere beneath the root.
      id = R.id.rv_episodes_drawer;
      RecyclerView rvEpisodesDrawer = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodesDrawer == null) {
        break missingId;
      }

      id = R.id.tv_current_range;
      TextView tvCurrentRange = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentRange == null) {
        break missingId;
      }

      id = R.id.tv_gesture_left;
      TextView tvGestureLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvGestureLeft == null) {
        break missingId;
      }

      id = R.id.tv_gesture_right;
      TextView tvGestureRight = ViewBindings.findChildViewById(rootView, id);
      if (tvGestureRight == null) {
        break missingId;
      }

      id = R.id.volume_container;
      LinearLayout volumeContainer = ViewBindings.findChildViewById(rootView, id);
      if (volumeContainer == null) {
        break missingId;
      }

      id = R.id.volume_progress;
      ProgressBar volumeProgress = ViewBindings.findChildViewById(rootView, id);
      if (volumeProgress == null) {
        break missingId;
      }

      id = R.id.subtitle_delay_container;
      LinearLayout subtitleDelayContainer = ViewBindings.findChildViewById(rootView, id);
      if (subtitleDelayContainer == null) {
        break missingId;
      }

      id = R.id.subtitle_delay_input;
      EditText subtitleDelayInput = ViewBindings.findChildViewById(rootView, id);
      if (subtitleDelayInput == null) {
        break missingId;
      }

      id = R.id.subtitle_delay_overlay;
      View subtitleDelayOverlay = ViewBindings.findChildViewById(rootView, id);
      if (subtitleDelayOverlay == null) {
        break missingId;
      }

      // The first argument repeats the cast already stored in drawerLayout, so the rootView and
      // drawerLayout fields end up holding the same instance.
      return new ActivityPlayerMobileBinding((DrawerLayout) rootView, brightnessContainer,
          brightnessProgress, btnUnlock, drawerLayout, episodeDrawer, gestureContainerLeft,
          gestureContainerRight, ivGestureLeft, ivGestureRight, ivVolumeIcon, playerView,
          rangeSelectorContainer, rvEpisodesDrawer, tvCurrentRange, tvGestureLeft, tvGestureRight,
          volumeContainer, volumeProgress, subtitleDelayContainer, subtitleDelayInput,
          subtitleDelayOverlay);
    }
    // getResourceName gives the package:type/entry form, for example ending in
    // id/subtitle_delay_input when that input is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
