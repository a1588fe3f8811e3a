/*
 * Wraps an inflated item_tv_standard_card layout, exposing its card, poster image, title, type
 * badge and border view as final fields. inflate builds the tree and hands it to bind. bind
 * resolves each child by id and creates the binding through the private constructor. Here
 * cardContainer is a child CardView looked up by id, not the root.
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

public final class ItemTvStandardCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final ImageView imgPoster;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTypeBadge;

  @NonNull
  public final View viewBorder;

  private ItemTvStandardCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardContainer, @NonNull ImageView imgPoster, @NonNull TextView tvTitle,
      @NonNull TextView tvTypeBadge, @NonNull View viewBorder) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.imgPoster = imgPoster;
    this.tvTitle = tvTitle;
    this.tvTypeBadge = tvTypeBadge;
    this.viewBorder = viewBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvStandardCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvStandardCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params, while attachment is left to addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tv_standard_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvStandardCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is updated before each of the five lookups, so a break carries the first missing id; e.g.
    // with only viewBorder absent, the first four succeed and the message names R.id.viewBorder.
    missingId: {
      id = R.id.cardContainer;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.imgPoster;
      ImageView imgPoster = ViewBindings.findChildViewById(rootView, id);
      if (imgPoster == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTypeBadge;
      TextView tvTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeBadge == null) {
        break missingId;
      }

      id = R.id.viewBorder;
      View viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a wrong root type surfaces as
      // ClassCastException here.
      return new ItemTvStandardCardBinding((ConstraintLayout) rootView, cardContainer, imgPoster,
          tvTitle, tvTypeBadge, viewBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
