/*
 * Wraps the item_downloaded_anime layout, exposing its ConstraintLayout root and six child views
 * as final, non-null fields. Both inflate overloads create the tree and delegate to bind. bind
 * looks each child up by id in a set order and constructs the binding only after every lookup
 * succeeds. The first lookup that returns null stops the search, and the id it was looking for is
 * reported through a NullPointerException.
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

public final class ItemDownloadedAnimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvPoster;

  @NonNull
  public final ImageView ivAnimeCover;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvAnimeTitle;

  @NonNull
  public final TextView tvEpisodeCount;

  @NonNull
  public final TextView tvTotalSize;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ItemDownloadedAnimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvPoster, @NonNull ImageView ivAnimeCover, @NonNull ImageView ivArrow,
      @NonNull TextView tvAnimeTitle, @NonNull TextView tvEpisodeCount,
      @NonNull TextView tvTotalSize) {
    this.rootView = rootView;
    this.cvPoster = cvPoster;
    this.ivAnimeCover = ivAnimeCover;
    this.ivArrow = ivArrow;
    this.tvAnimeTitle = tvAnimeTitle;
    this.tvEpisodeCount = tvEpisodeCount;
    this.tvTotalSize = tvTotalSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadedAnimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadedAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // stays false, so the returned view is the item root itself.
    View root = inflater.inflate(R.layout.item_downloaded_anime, parent, false);
    // With attachToParent true and a null parent, addView throws, so callers must supply a parent
    // whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadedAnimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so when cvPoster and ivArrow are both absent the block breaks
      // on cvPoster and only that id is named.
      id = R.id.cvPoster;
      CardView cvPoster = ViewBindings.findChildViewById(rootView, id);
      if (cvPoster == null) {
        break missingId;
      }

      id = R.id.ivAnimeCover;
      ImageView ivAnimeCover = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimeCover == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tvAnimeTitle;
      TextView tvAnimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAnimeTitle == null) {
        break missingId;
      }

      id = R.id.tvEpisodeCount;
      TextView tvEpisodeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeCount == null) {
        break missingId;
      }

      id = R.id.tvTotalSize;
      TextView tvTotalSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSize == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even if all
      // six children were found.
      return new ItemDownloadedAnimeBinding((ConstraintLayout) rootView, cvPoster, ivAnimeCover,
          ivArrow, tvAnimeTitle, tvEpisodeCount, tvTotalSize);
    }
    // The message carries the full resource name, for example "com.belvidor.akiyama:id/ivArrow"
    // when ivArrow is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
