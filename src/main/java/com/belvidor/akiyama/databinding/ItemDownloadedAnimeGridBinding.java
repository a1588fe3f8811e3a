/*
 * Wraps the item_downloaded_anime_grid layout, holding its ConstraintLayout root and five child
 * views in final fields. Either inflate overload builds the tree and passes it to bind. bind
 * resolves the five children by id in order and returns a binding only when none is null. A
 * missing child ends the lookup and its resource name goes into a NullPointerException.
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

public final class ItemDownloadedAnimeGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvPoster;

  @NonNull
  public final ImageView ivAnimeCover;

  @NonNull
  public final TextView tvAnimeTitle;

  @NonNull
  public final TextView tvEpisodeCount;

  @NonNull
  public final TextView tvTotalSize;

  private ItemDownloadedAnimeGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvPoster, @NonNull ImageView ivAnimeCover, @NonNull TextView tvAnimeTitle,
      @NonNull TextView tvEpisodeCount, @NonNull TextView tvTotalSize) {
    this.rootView = rootView;
    this.cvPoster = cvPoster;
    this.ivAnimeCover = ivAnimeCover;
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
  public static ItemDownloadedAnimeGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached item: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadedAnimeGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the result is the item root, which bind expects; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.item_downloaded_anime_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadedAnimeGridBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump past the return, leaving id set to the id
    // that failed.
    missingId: {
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

      // With only tvTotalSize absent, the four earlier lookups pass, id becomes R.id.tvTotalSize,
      // and that name ends up in the exception message.
      id = R.id.tvTotalSize;
      TextView tvTotalSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSize == null) {
        break missingId;
      }

      return new ItemDownloadedAnimeGridBinding((ConstraintLayout) rootView, cvPoster,
          ivAnimeCover, tvAnimeTitle, tvEpisodeCount, tvTotalSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
