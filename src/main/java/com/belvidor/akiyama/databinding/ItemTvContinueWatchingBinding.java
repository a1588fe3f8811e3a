/*
 * Holds typed references to every child of the continue-watching row layout: a card, the poster
 * image, two nested ConstraintLayouts, title and time-left labels and four plain View children.
 * Both inflate overloads end in bind, which can also wrap a view inflated elsewhere. bind finds
 * each child by ID and throws at the first one absent, so a binding object only exists when all
 * ten were found, and its public final fields never change afterwards.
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

public final class ItemTvContinueWatchingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final ImageView imgPoster;

  @NonNull
  public final ConstraintLayout layoutDrawer;

  @NonNull
  public final ConstraintLayout layoutIdleState;

  @NonNull
  public final TextView tvTimeLeft;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBorder;

  @NonNull
  public final View viewIdleProgress;

  @NonNull
  public final View viewProgress;

  @NonNull
  public final View viewProgressBg;

  private ItemTvContinueWatchingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardContainer, @NonNull ImageView imgPoster,
      @NonNull ConstraintLayout layoutDrawer, @NonNull ConstraintLayout layoutIdleState,
      @NonNull TextView tvTimeLeft, @NonNull TextView tvTitle, @NonNull View viewBorder,
      @NonNull View viewIdleProgress, @NonNull View viewProgress, @NonNull View viewProgressBg) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.imgPoster = imgPoster;
    this.layoutDrawer = layoutDrawer;
    this.layoutIdleState = layoutIdleState;
    this.tvTimeLeft = tvTimeLeft;
    this.tvTitle = tvTitle;
    this.viewBorder = viewBorder;
    this.viewIdleProgress = viewIdleProgress;
    this.viewProgress = viewProgress;
    this.viewProgressBg = viewProgressBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvContinueWatchingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvContinueWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent while still
    // returning the inflated root itself; attaching is done by hand below, so bind always receives
    // this layout's root rather than parent.
    View root = inflater.inflate(R.layout.item_tv_continue_watching, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvContinueWatchingBinding bind(@NonNull View rootView) {
    // id is assigned just before each lookup so that, after a break, it still holds the ID that
    // was not found, for the message below.
    int id;
    missingId: {
      id = R.id.cardContainer;
      // A null result means no descendant of rootView carries this ID; the lookups run in field
      // order, so the first missing one is the one reported.
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.imgPoster;
      ImageView imgPoster = ViewBindings.findChildViewById(rootView, id);
      if (imgPoster == null) {
        break missingId;
      }

      id = R.id.layoutDrawer;
      ConstraintLayout layoutDrawer = ViewBindings.findChildViewById(rootView, id);
      if (layoutDrawer == null) {
        break missingId;
      }

      id = R.id.layoutIdleState;
      ConstraintLayout layoutIdleState = ViewBindings.findChildViewById(rootView, id);
      if (layoutIdleState == null) {
        break missingId;
      }

      id = R.id.tvTimeLeft;
      TextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewBorder;
      View viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      id = R.id.viewIdleProgress;
      View viewIdleProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewIdleProgress == null) {
        break missingId;
      }

      id = R.id.viewProgress;
      View viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      id = R.id.viewProgressBg;
      View viewProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressBg == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even after every child was found.
      return new ItemTvContinueWatchingBinding((ConstraintLayout) rootView, cardContainer,
          imgPoster, layoutDrawer, layoutIdleState, tvTimeLeft, tvTitle, viewBorder,
          viewIdleProgress, viewProgress, viewProgressBg);
    }
    // Example: with cardContainer and imgPoster present but layoutDrawer absent, id is
    // R.id.layoutDrawer here, and getResourceName turns it into a name of the form
    // package:id/layoutDrawer for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
