/*
 * Wraps the item_episode_english layout, giving callers its ConstraintLayout root and four child
 * views as final fields. Either inflate overload creates the tree and hands it to bind. bind looks
 * up each child by id in order and builds a binding only when all four are found. Otherwise it
 * throws a NullPointerException naming the first missing id.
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

public final class ItemEpisodeEnglishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardImage;

  @NonNull
  public final ImageView imgPoster;

  @NonNull
  public final TextView tvEpisodeNumber;

  @NonNull
  public final TextView tvTitle;

  private ItemEpisodeEnglishBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardImage, @NonNull ImageView imgPoster,
      @NonNull TextView tvEpisodeNumber, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.imgPoster = imgPoster;
    this.tvEpisodeNumber = tvEpisodeNumber;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeEnglishBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached item; with no parent, the inflater has nothing to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeEnglishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root; attaching, when asked for, is
    // done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_episode_english, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeEnglishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardImage;
      CardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.imgPoster;
      ImageView imgPoster = ViewBindings.findChildViewById(rootView, id);
      if (imgPoster == null) {
        break missingId;
      }

      id = R.id.tvEpisodeNumber;
      TextView tvEpisodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeNumber == null) {
        break missingId;
      }

      // With only tvTitle absent, the three earlier lookups pass, id becomes R.id.tvTitle, and the
      // break sends that id to the error message.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemEpisodeEnglishBinding((ConstraintLayout) rootView, cardImage, imgPoster,
          tvEpisodeNumber, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
