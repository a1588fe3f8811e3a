/*
 * Wraps the item_trending_card layout: a ConstraintLayout root holding a poster image and five
 * text views for episode badge, meta, rating, title and type badge. inflate creates the tree and
 * passes it to bind. bind resolves the six children once, and the binding keeps them in final
 * fields so a holder can update the card without searching again. A missing view ends bind with a
 * NullPointerException naming that view's resource.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class ItemTrendingCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgTrendPoster;

  @NonNull
  public final TextView tvEpisodeBadge;

  @NonNull
  public final TextView tvTrendMeta;

  @NonNull
  public final TextView tvTrendRating;

  @NonNull
  public final TextView tvTrendTitle;

  @NonNull
  public final TextView tvTypeBadge;

  private ItemTrendingCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgTrendPoster, @NonNull TextView tvEpisodeBadge,
      @NonNull TextView tvTrendMeta, @NonNull TextView tvTrendRating,
      @NonNull TextView tvTrendTitle, @NonNull TextView tvTypeBadge) {
    this.rootView = rootView;
    this.imgTrendPoster = imgTrendPoster;
    this.tvEpisodeBadge = tvEpisodeBadge;
    this.tvTrendMeta = tvTrendMeta;
    this.tvTrendRating = tvTrendRating;
    this.tvTrendTitle = tvTrendTitle;
    this.tvTypeBadge = tvTypeBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrendingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrendingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must be non-null, because it is added to right after
    // this call.
    View root = inflater.inflate(R.layout.item_trending_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrendingCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Six lookups run in field order, from imgTrendPoster to tvTypeBadge, and stop at the first
    // miss. For example, if tvTrendMeta and tvTypeBadge are both absent, the break happens with id
    // set to tvTrendMeta, so only that one is named.
    missingId: {
      id = R.id.imgTrendPoster;
      ImageView imgTrendPoster = ViewBindings.findChildViewById(rootView, id);
      if (imgTrendPoster == null) {
        break missingId;
      }

      id = R.id.tvEpisodeBadge;
      TextView tvEpisodeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeBadge == null) {
        break missingId;
      }

      id = R.id.tvTrendMeta;
      TextView tvTrendMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendMeta == null) {
        break missingId;
      }

      id = R.id.tvTrendRating;
      TextView tvTrendRating = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendRating == null) {
        break missingId;
      }

      id = R.id.tvTrendTitle;
      TextView tvTrendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendTitle == null) {
        break missingId;
      }

      id = R.id.tvTypeBadge;
      TextView tvTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeBadge == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so it must be a ConstraintLayout or a
      // ClassCastException is thrown.
      return new ItemTrendingCardBinding((ConstraintLayout) rootView, imgTrendPoster, tvEpisodeBadge,
          tvTrendMeta, tvTrendRating, tvTrendTitle, tvTypeBadge);
    }
    // The exception message is the fixed prefix followed by the resource's full package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
