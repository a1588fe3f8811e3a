/*
 * Binds an inflated latest_anime_item layout whose root is a CardView, exposing a thumbnail, a
 * status view and three text views. inflate creates the tree and passes it to bind. bind fetches
 * the children by id and calls the private constructor, fixing every field once. The root is
 * stored twice, as rootView and cardContainer.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class LatestAnimeItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same CardView as cardContainer.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final View neonStatus;

  @NonNull
  public final TextView tvEpBadge;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private LatestAnimeItemBinding(@NonNull CardView rootView, @NonNull CardView cardContainer,
      @NonNull ImageView imgThumbnail, @NonNull View neonStatus, @NonNull TextView tvEpBadge,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.imgThumbnail = imgThumbnail;
    this.neonStatus = neonStatus;
    this.tvEpBadge = tvEpBadge;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestAnimeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LatestAnimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done only by addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.latest_anime_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LatestAnimeItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is set before each lookup, so the exception names the first absent child in the order
    // imgThumbnail, neonStatus, tvEpBadge, tvTime, tvTitle; e.g. if neonStatus and tvTitle are
    // missing, only neonStatus is reported.
    missingId: {
      // Taken from the root by a cast before any lookup, so a root that is not a CardView throws
      // ClassCastException instead of the missing-view message.
      CardView cardContainer = (CardView) rootView;

      id = R.id.imgThumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.neonStatus;
      View neonStatus = ViewBindings.findChildViewById(rootView, id);
      if (neonStatus == null) {
        break missingId;
      }

      id = R.id.tvEpBadge;
      TextView tvEpBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvEpBadge == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LatestAnimeItemBinding((CardView) rootView, cardContainer, imgThumbnail,
          neonStatus, tvEpBadge, tvTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
