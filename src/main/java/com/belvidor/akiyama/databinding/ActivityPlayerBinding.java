/*
 * Gives typed access to the player layout: a FrameLayout root holding the media3 PlayerView, skip
 * and unlock buttons and two gesture text labels. inflate creates the view tree and passes its
 * root to bind. bind checks the five children in a fixed order and stops at the first absent one
 * with a NullPointerException that names it. A returned binding therefore has every field set, and
 * getRoot returns the same FrameLayout that bind received.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnSkip;

  @NonNull
  public final ImageButton btnUnlock;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView tvGestureLeft;

  @NonNull
  public final TextView tvGestureRight;

  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnSkip,
      @NonNull ImageButton btnUnlock, @NonNull PlayerView playerView,
      @NonNull TextView tvGestureLeft, @NonNull TextView tvGestureRight) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.btnUnlock = btnUnlock;
    this.playerView = playerView;
    this.tvGestureLeft = tvGestureLeft;
    this.tvGestureRight = tvGestureRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree is created detached, and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as the new FrameLayout; with true,
    // inflate would return parent and the cast in bind would fail.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Lookup order decides which id is reported: if both btn_skip and player_view are absent, only
    // btn_skip appears in the message.
    missingId: {
      id = R.id.btn_skip;
      MaterialButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btn_unlock;
      ImageButton btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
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

      // The cast comes after the lookups, so a root of the wrong type shows up as
      // ClassCastException rather than as the missing-view message.
      return new ActivityPlayerBinding((FrameLayout) rootView, btnSkip, btnUnlock, playerView,
          tvGestureLeft, tvGestureRight);
    }
    // id still holds the lookup that failed, because each break happens right after its own
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
