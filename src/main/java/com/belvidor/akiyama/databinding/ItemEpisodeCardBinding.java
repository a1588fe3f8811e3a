/*
 * Wraps the item_episode_card layout, whose ConstraintLayout root is exposed twice: through
 * getRoot and through the public containerRoot field. bind fills containerRoot by casting the root
 * rather than looking it up. Either inflate overload builds the tree and delegates to bind. bind
 * resolves eight child views by id in a fixed order and returns a binding only when every one is
 * found. A null lookup ends the search, and the missing id is named in a NullPointerException.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class ItemEpisodeCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardThumb;

  @NonNull
  public final CardView cardVisualContainer;

  /**
   * Refers to the same object as rootView, so changes made through either one affect the same
   * view.
   */
  @NonNull
  public final ConstraintLayout containerRoot;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final ImageView ivWatchedCheck;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEpisodeNumber;

  @NonNull
  public final TextView tvEpisodeTitle;

  @NonNull
  public final View vNeonStrip;

  private ItemEpisodeCardBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardThumb,
      @NonNull CardView cardVisualContainer, @NonNull ConstraintLayout containerRoot,
      @NonNull ImageView imgThumbnail, @NonNull ImageView ivWatchedCheck,
      @NonNull TextView tvDuration, @NonNull TextView tvEpisodeNumber,
      @NonNull TextView tvEpisodeTitle, @NonNull View vNeonStrip) {
    this.rootView = rootView;
    this.cardThumb = cardThumb;
    this.cardVisualContainer = cardVisualContainer;
    this.containerRoot = containerRoot;
    this.imgThumbnail = imgThumbnail;
    this.ivWatchedCheck = ivWatchedCheck;
    this.tvDuration = tvDuration;
    this.tvEpisodeNumber = tvEpisodeNumber;
    this.tvEpisodeTitle = tvEpisodeTitle;
    this.vNeonStrip = vNeonStrip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is always inflated unattached so bind receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.item_episode_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The labelled block lets any failed lookup skip straight to the error path, with id holding
      // the id that failed.
      id = R.id.cardThumb;
      CardView cardThumb = ViewBindings.findChildViewById(rootView, id);
      if (cardThumb == null) {
        break missingId;
      }

      id = R.id.cardVisualContainer;
      CardView cardVisualContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardVisualContainer == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root, so the root itself is cast instead.
      // Because this cast runs after the two CardView lookups, a root of another type whose first
      // two children exist fails here with ClassCastException before the later lookups run.
      ConstraintLayout containerRoot = (ConstraintLayout) rootView;

      id = R.id.imgThumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.ivWatchedCheck;
      ImageView ivWatchedCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivWatchedCheck == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvEpisodeNumber;
      TextView tvEpisodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeNumber == null) {
        break missingId;
      }

      id = R.id.tvEpisodeTitle;
      TextView tvEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeTitle == null) {
        break missingId;
      }

      // Typed only as View, so any view class carrying this id satisfies the lookup. If only this
      // view is absent, id ends as R.id.vNeonStrip.
      id = R.id.vNeonStrip;
      View vNeonStrip = ViewBindings.findChildViewById(rootView, id);
      if (vNeonStrip == null) {
        break missingId;
      }

      // rootView is cast a second time here, so the constructor's first and fourth arguments are
      // the same object.
      return new ItemEpisodeCardBinding((ConstraintLayout) rootView, cardThumb, cardVisualContainer,
          containerRoot, imgThumbnail, ivWatchedCheck, tvDuration, tvEpisodeNumber, tvEpisodeTitle,
          vNeonStrip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
