/*
 * Binds the anime poster item layout, rooted at a CardView, to one ImageView and two TextViews.
 * inflate builds the tree from item_anime_poster and hands its root to bind. bind looks up the
 * three ids in order and either builds the binding or throws, naming the first id it could not
 * find.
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

public final class ItemAnimePosterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView animeImage;

  @NonNull
  public final TextView animeStatus;

  @NonNull
  public final TextView animeTitle;

  private ItemAnimePosterBinding(@NonNull CardView rootView, @NonNull ImageView animeImage,
      @NonNull TextView animeStatus, @NonNull TextView animeTitle) {
    this.rootView = rootView;
    this.animeImage = animeImage;
    this.animeStatus = animeStatus;
    this.animeTitle = animeTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnimePosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnimePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params, then adds the
    // view manually; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_anime_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnimePosterBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the exception below can name whichever lookup broke out of
    // the block.
    int id;
    // Each null result breaks out of this block to the exception; for example, if animeStatus is
    // absent, animeTitle is never looked up, and the message names animeStatus.
    missingId: {
      id = R.id.animeImage;
      ImageView animeImage = ViewBindings.findChildViewById(rootView, id);
      if (animeImage == null) {
        break missingId;
      }

      id = R.id.animeStatus;
      TextView animeStatus = ViewBindings.findChildViewById(rootView, id);
      if (animeStatus == null) {
        break missingId;
      }

      id = R.id.animeTitle;
      TextView animeTitle = ViewBindings.findChildViewById(rootView, id);
      if (animeTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast assumes the layout root is a
      // CardView.
      return new ItemAnimePosterBinding((CardView) rootView, animeImage, animeStatus, animeTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the error names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
