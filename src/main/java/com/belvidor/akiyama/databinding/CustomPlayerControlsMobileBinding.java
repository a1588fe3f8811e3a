/*
 * Holds typed references to the views of the custom_player_controls_mobile layout: a
 * ConstraintLayout root with playback buttons, episode and server controls, a time bar and text
 * labels. Either inflate overload creates the view tree and hands it to bind. bind looks up each
 * required child by id and either builds the holder or throws; it can also be called directly on a
 * tree inflated elsewhere. Every public field is final and set once in the private constructor, so
 * a built instance never holds a null view reference. Callers show the tree through getRoot and
 * reach the children through the fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;
import com.google.android.material.card.MaterialCardView;

public final class CustomPlayerControlsMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout autoplayContainer;

  @NonNull
  public final View autoplayIndicator;

  @NonNull
  public final LinearLayout bottomControlsContainer;

  @NonNull
  public final ImageButton btnAspectRatio;

  @NonNull
  public final ImageButton btnAutoplay;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnEpisodeList;

  @NonNull
  public final ImageButton btnExternalPlayer;

  @NonNull
  public final LinearLayout btnForward;

  @NonNull
  public final ImageButton btnLock;

  @NonNull
  public final ImageButton btnMenuTrigger;

  @NonNull
  public final ImageButton btnNextEpisode;

  @NonNull
  public final ImageButton btnPip;

  @NonNull
  public final ImageButton btnPreviousEpisode;

  @NonNull
  public final TextView btnQuality;

  @NonNull
  public final LinearLayout btnRewind;

  @NonNull
  public final ImageButton btnRotate;

  @NonNull
  public final ImageButton btnServerList;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final FrameLayout exoControlsBackground;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton exoSettings;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final LinearLayout jumpControls;

  @NonNull
  public final LinearLayout menuSmartPill;

  @NonNull
  public final View neonSeparator;

  @NonNull
  public final FrameLayout playPauseContainer;

  @NonNull
  public final RecyclerView rvServersInControls;

  @NonNull
  public final MaterialCardView serverListContainer;

  @NonNull
  public final TextView tvPlayerEpisodeNumber;

  @NonNull
  public final TextView tvPlayerEpisodeTitle;

  /**
   * Only bind calls this, after every lookup has returned a view, so each argument is non-null.
   * The values are stored unchanged, and the parameter order must match the argument list in bind.
   */
  private CustomPlayerControlsMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout autoplayContainer, @NonNull View autoplayIndicator,
      @NonNull LinearLayout bottomControlsContainer, @NonNull ImageButton btnAspectRatio,
      @NonNull ImageButton btnAutoplay, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnEpisodeList, @NonNull ImageButton btnExternalPlayer,
      @NonNull LinearLayout btnForward, @NonNull ImageButton btnLock,
      @NonNull ImageButton btnMenuTrigger, @NonNull ImageButton btnNextEpisode,
      @NonNull ImageButton btnPip, @NonNull ImageButton btnPreviousEpisode,
      @NonNull TextView btnQuality, @NonNull LinearLayout btnRewind,
      @NonNull ImageButton btnRotate, @NonNull ImageButton btnServerList, @NonNull TextView btnSkip,
      @NonNull FrameLayout exoControlsBackground, @NonNull TextView exoDuration,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull ImageButton exoSettings, @NonNull ImageView ivPlayPause,
      @NonNull LinearLayout jumpControls, @NonNull LinearLayout menuSmartPill,
      @NonNull View neonSeparator, @NonNull FrameLayout playPauseContainer,
      @NonNull RecyclerView rvServersInControls, @NonNull MaterialCardView serverListContainer,
      @NonNull TextView tvPlayerEpisodeNumber, @NonNull TextView tvPlayerEpisodeTitle) {
    this.rootView = rootView;
    this.autoplayContainer = autoplayContainer;
    this.autoplayIndicator = autoplayIndicator;
    this.bottomControlsContainer = bottomControlsContainer;
    this.btnAspectRatio = btnAspectRatio;
    this.btnAutoplay = btnAutoplay;
    this.btnBack = btnBack;
    this.btnEpisodeList = btnEpisodeList;
    this.btnExternalPlayer = btnExternalPlayer;
    this.btnForward = btnForward;
    this.btnLock = btnLock;
    this.btnMenuTrigger = btnMenuTrigger;
    this.btnNextEpisode = btnNextEpisode;
    this.btnPip = btnPip;
    this.btnPreviousEpisode = btnPreviousEpisode;
    this.btnQuality = btnQuality;
    this.btnRewind = btnRewind;
    this.btnRotate = btnRotate;
    this.btnServerList = btnServerList;
    this.btnSkip = btnSkip;
    this.exoControlsBackground = exoControlsBackground;
    this.exoDuration = exoDuration;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoSettings = exoSettings;
    this.ivPlayPause = ivPlayPause;
    this.jumpControls = jumpControls;
    this.menuSmartPill = menuSmartPill;
    this.neonSeparator = neonSeparator;
    this.playPauseContainer = playPauseContainer;
    this.rvServersInControls = rvServersInControls;
    this.serverListContainer = serverListContainer;
    this.tvPlayerEpisodeNumber = tvPlayerEpisodeNumber;
    this.tvPlayerEpisodeTitle = tvPlayerEpisodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind was given; every public field is a view found beneath it.
    return rootView;
  }

  @NonNull
  public static CustomPlayerControlsMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the
    // layout_width, layout_height and other layout_ attributes on the XML root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlayerControlsMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attachToRoot is false so
    // inflate returns the inflated root rather than the parent; attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.custom_player_controls_mobile, parent, false);
    if (attachToParent) {
      // Attaching before bind does not change the lookups, which search only beneath root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlayerControlsMobileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id it is about to look up in id before searching, so when a lookup
    // returns null the break leaves id naming the missing view. The labeled block gives all the
    // misses one shared exit: break skips the return at the end and lands on the throw after the
    // block. Lookups run in alphabetical order of field name and stop at the first miss.
    missingId: {
      id = R.id.autoplay_container;
      // ViewBindings.findChildViewById searches the views under rootView and returns null when
      // none has the id. The result is assigned to the declared type without a check, so a view of
      // another type carrying this id gives a ClassCastException here.
      LinearLayout autoplayContainer = ViewBindings.findChildViewById(rootView, id);
      if (autoplayContainer == null) {
        break missingId;
      }

      id = R.id.autoplay_indicator;
      // Typed as plain View, so any view type in the layout with this id is accepted.
      View autoplayIndicator = ViewBindings.findChildViewById(rootView, id);
      if (autoplayIndicator == null) {
        break missingId;
      }

      id = R.id.bottom_controls_container;
      LinearLayout bottomControlsContainer = ViewBindings.findChildViewById(rootView, id);
      // For example, if autoplay_container and autoplay_indicator are found but
      // bottom_controls_container is not, this third break fires with id equal to
      // R.id.bottom_controls_container, and the message names that view.
      if (bottomControlsContainer == null) {
        break missingId;
      }

      id = R.id.btn_aspect_ratio;
      ImageButton btnAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (btnAspectRatio == null) {
        break missingId;
      }

      id = R.id.btn_autoplay;
      ImageButton btnAutoplay = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoplay == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_episode_list;
      ImageButton btnEpisodeList = ViewBindings.findChildViewById(rootView, id);
      if (btnEpisodeList == null) {
        break missingId;
      }

      id = R.id.btn_external_player;
      ImageButton btnExternalPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnExternalPlayer == null) {
        break missingId;
      }

      id = R.id.btn_forward;
      LinearLayout btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btn_lock;
      ImageButton btnLock = ViewBindings.findChildViewById(rootView, id);
      if (btnLock == null) {
        break missingId;
      }

      id = R.id.btn_menu_trigger;
      ImageButton btnMenuTrigger = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuTrigger == null) {
        break missingId;
      }

      id = R.id.btn_next_episode;
      ImageButton btnNextEpisode = ViewBindings.findChildViewById(rootView, id);
      if (btnNextEpisode == null) {
        break missingId;
      }

      id = R.id.btn_pip;
      ImageButton btnPip = ViewBindings.findChildViewById(rootView, id);
      if (btnPip == null) {
        break missingId;
      }

      id = R.id.btn_previous_episode;
      ImageButton btnPreviousEpisode = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousEpisode == null) {
        break missingId;
      }

      id = R.id.btn_quality;
      TextView btnQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnQuality == null) {
        break missingId;
      }

      id = R.id.btn_rewind;
      LinearLayout btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      ImageButton btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.btn_server_list;
      ImageButton btnServerList = ViewBindings.findChildViewById(rootView, id);
      if (btnServerList == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.exo_controls_background;
      FrameLayout exoControlsBackground = ViewBindings.findChildViewById(rootView, id);
      if (exoControlsBackground == null) {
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
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_settings;
      ImageButton exoSettings = ViewBindings.findChildViewById(rootView, id);
      if (exoSettings == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.jump_controls;
      LinearLayout jumpControls = ViewBindings.findChildViewById(rootView, id);
      if (jumpControls == null) {
        break missingId;
      }

      id = R.id.menu_smart_pill;
      LinearLayout menuSmartPill = ViewBindings.findChildViewById(rootView, id);
      if (menuSmartPill == null) {
        break missingId;
      }

      id = R.id.neon_separator;
      View neonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (neonSeparator == null) {
        break missingId;
      }

      id = R.id.play_pause_container;
      FrameLayout playPauseContainer = ViewBindings.findChildViewById(rootView, id);
      if (playPauseContainer == null) {
        break missingId;
      }

      id = R.id.rv_servers_in_controls;
      RecyclerView rvServersInControls = ViewBindings.findChildViewById(rootView, id);
      if (rvServersInControls == null) {
        break missingId;
      }

      id = R.id.server_list_container;
      MaterialCardView serverListContainer = ViewBindings.findChildViewById(rootView, id);
      if (serverListContainer == null) {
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

      // The cast assumes the layout's root is a ConstraintLayout. A tree with another root type
      // passed to bind directly would fail here with a ClassCastException, even after every child
      // was found.
      return new CustomPlayerControlsMobileBinding((ConstraintLayout) rootView, autoplayContainer,
          autoplayIndicator, bottomControlsContainer, btnAspectRatio, btnAutoplay, btnBack,
          btnEpisodeList, btnExternalPlayer, btnForward, btnLock, btnMenuTrigger, btnNextEpisode,
          btnPip, btnPreviousEpisode, btnQuality, btnRewind, btnRotate, btnServerList, btnSkip,
          exoControlsBackground, exoDuration, exoPosition, exoProgress, exoSettings, ivPlayPause,
          jumpControls, menuSmartPill, neonSeparator, playPauseContainer, rvServersInControls,
          serverListContainer, tvPlayerEpisodeNumber, tvPlayerEpisodeTitle);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null.
    // getResourceName turns it into the full package:type/entry name, for example
    // com.belvidor.akiyama:id/btn_lock, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing required view fails the same way, before any binding object exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
