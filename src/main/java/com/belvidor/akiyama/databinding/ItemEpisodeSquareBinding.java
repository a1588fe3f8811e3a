/*
 * Holds typed references to the views of the item_episode_square layout: a MaterialCardView root
 * with a watched icon and an episode number text. Both inflate overloads inflate the layout
 * without attaching it and then call bind, so every instance comes out of bind. bind looks up each
 * child by id and throws, naming the first one that is missing. getRoot and cardRoot return the
 * same card object.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemEpisodeSquareBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView, since bind passes the cast root view for both constructor arguments.
   */
  @NonNull
  public final MaterialCardView cardRoot;

  @NonNull
  public final ImageView ivWatched;

  @NonNull
  public final TextView tvEpisodeNumber;

  private ItemEpisodeSquareBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardRoot, @NonNull ImageView ivWatched,
      @NonNull TextView tvEpisodeNumber) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.ivWatched = ivWatched;
    this.tvEpisodeNumber = tvEpisodeNumber;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout parameters, but returns
    // the card itself instead of parent, which is what bind needs. Attaching is then done by hand,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_episode_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeSquareBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a MaterialCardView fails with
    // ClassCastException before any child is searched.
    MaterialCardView cardRoot = (MaterialCardView) rootView;

    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // If ivWatched resolves but tvEpisodeNumber does not, the break leaves id set to
    // R.id.tvEpisodeNumber, and the exception message names that view.
    missingId: {
      id = R.id.ivWatched;
      ImageView ivWatched = ViewBindings.findChildViewById(rootView, id);
      if (ivWatched == null) {
        break missingId;
      }

      id = R.id.tvEpisodeNumber;
      TextView tvEpisodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeNumber == null) {
        break missingId;
      }

      return new ItemEpisodeSquareBinding((MaterialCardView) rootView, cardRoot, ivWatched,
          tvEpisodeNumber);
    }
    // This line is reached only through a break, so id always holds the first id that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
