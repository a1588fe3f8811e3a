/*
 * Wraps the anime_search_item layout: inflate builds the view tree and hands it to bind, which
 * looks up five required children by ID and stores them with the CardView root in final fields.
 * Callers then reach each child through those fields and the root through getRoot, with no further
 * lookups.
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

public final class AnimeSearchItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView animeImage;

  @NonNull
  public final TextView animeName;

  @NonNull
  public final TextView animeStatus;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final CardView imageCard;

  private AnimeSearchItemBinding(@NonNull CardView rootView, @NonNull ImageView animeImage,
      @NonNull TextView animeName, @NonNull TextView animeStatus, @NonNull ImageView iconRight,
      @NonNull CardView imageCard) {
    this.rootView = rootView;
    this.animeImage = animeImage;
    this.animeName = animeName;
    this.animeStatus = animeStatus;
    this.iconRight = iconRight;
    this.imageCard = imageCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimeSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout parameters and stays
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimeSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it; attaching is done by
    // hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.anime_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimeSearchItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the ID of the first
    // missing child, which is the only one reported.
    missingId: {
      id = R.id.animeImage;
      ImageView animeImage = ViewBindings.findChildViewById(rootView, id);
      if (animeImage == null) {
        break missingId;
      }

      id = R.id.animeName;
      TextView animeName = ViewBindings.findChildViewById(rootView, id);
      if (animeName == null) {
        break missingId;
      }

      id = R.id.animeStatus;
      TextView animeStatus = ViewBindings.findChildViewById(rootView, id);
      if (animeStatus == null) {
        break missingId;
      }

      id = R.id.iconRight;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.imageCard;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type fails here with
      // ClassCastException even when all five children exist.
      return new AnimeSearchItemBinding((CardView) rootView, animeImage, animeName, animeStatus,
          iconRight, imageCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
