/*
 * Binds the movie card layout, rooted at a ConstraintLayout, to eight typed children: a card, the
 * poster image, an info LinearLayout, rating, title and year labels and two plain View children.
 * The inflate overloads build the layout and pass its root to bind, which can also wrap any root
 * inflated elsewhere. bind resolves the eight children in a fixed order, throws naming the first
 * absent ID, and otherwise returns a binding whose public final fields refer to views in that one
 * tree.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class ItemTvMovieCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final ImageView imgPoster;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYear;

  @NonNull
  public final View viewBorder;

  @NonNull
  public final View viewOverlay;

  /**
   * Only bind calls this, after every argument has been checked non-null; the fields are final, so
   * they keep pointing at these views for the binding's life.
   */
  private ItemTvMovieCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardContainer, @NonNull ImageView imgPoster,
      @NonNull LinearLayout layoutInfo, @NonNull TextView tvRating, @NonNull TextView tvTitle,
      @NonNull TextView tvYear, @NonNull View viewBorder, @NonNull View viewOverlay) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.imgPoster = imgPoster;
    this.layoutInfo = layoutInfo;
    this.tvRating = tvRating;
    this.tvTitle = tvTitle;
    this.tvYear = tvYear;
    this.viewBorder = viewBorder;
    this.viewOverlay = viewOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, matching the cast in bind.
    return rootView;
  }

  @NonNull
  public static ItemTvMovieCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvMovieCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tv_movie_card, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvMovieCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below sets id first and breaks on null, leaving id pointing at the view that was
    // not found.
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

      id = R.id.layoutInfo;
      // The generic lookup result is assigned to LinearLayout, so a view with this ID but of
      // another type throws ClassCastException rather than breaking.
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvYear;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      id = R.id.viewBorder;
      View viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      id = R.id.viewOverlay;
      View viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; a root that is not a ConstraintLayout fails
      // this cast.
      return new ItemTvMovieCardBinding((ConstraintLayout) rootView, cardContainer, imgPoster,
          layoutInfo, tvRating, tvTitle, tvYear, viewBorder, viewOverlay);
    }
    // Example: with the first six views present and viewBorder absent, id is R.id.viewBorder and
    // the message names it; viewOverlay is never looked up in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
