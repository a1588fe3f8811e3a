/*
 * Gives typed access to the item_favorite_grid views: a CardView root holding a cover image and
 * title, subtitle and status badge texts. Both inflate overloads inflate the layout detached and
 * then call bind, so every instance comes from bind. bind resolves the four children in a fixed
 * order. It either builds the binding or throws, naming the first id it could not find. getRoot
 * and cardContainer return the same CardView.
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

public final class ItemFavoriteGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvStatusBadge;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ItemFavoriteGridBinding(@NonNull CardView rootView, @NonNull CardView cardContainer,
      @NonNull ImageView ivCover, @NonNull TextView tvStatusBadge, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.ivCover = ivCover;
    this.tvStatusBadge = tvStatusBadge;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from parent
    // while still returning the card itself. Because addView is called afterwards, attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_favorite_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteGridBinding bind(@NonNull View rootView) {
    // Casting first means a root that is not a CardView fails with ClassCastException before any
    // child lookup.
    CardView cardContainer = (CardView) rootView;

    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Each break leaves the block with id still set to the view just searched. For example, if
    // ivCover and tvStatusBadge resolve but tvSubtitle does not, the lookups stop there, the
    // message names tvSubtitle, and tvTitle is never checked.
    missingId: {
      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvStatusBadge;
      TextView tvStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusBadge == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemFavoriteGridBinding((CardView) rootView, cardContainer, ivCover, tvStatusBadge,
          tvSubtitle, tvTitle);
    }
    // getResourceName turns the int id into its package:type/entry name, so the exception text
    // names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
