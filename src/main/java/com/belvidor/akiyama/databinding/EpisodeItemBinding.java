/*
 * Inflates the episode_item layout and binds five required views under a constraint-layout root:
 * two image views, two text views and a card view. inflate produces the tree and bind resolves
 * each ID in order, constructing the holder only when all five are found. Otherwise bind throws a
 * NullPointerException naming the first missing resource. The holder's fields are final, so a
 * holder stays tied to the views it was bound to.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class EpisodeItemBinding implements ViewBinding {
  /**
   * Returned through getRoot. bind casts the view to ConstraintLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ImageView centerPlayIcon;

  @NonNull
  public final android.widget.TextView episodeName;

  @NonNull
  public final android.widget.TextView episodeNumber;

  @NonNull
  public final android.widget.ImageView episodeThumbnail;

  /**
   * Resolved last, so its absence is reported only when the other four views are present.
   */
  @NonNull
  public final androidx.cardview.widget.CardView thumbCard;

  private EpisodeItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull android.widget.ImageView centerPlayIcon, @NonNull android.widget.TextView episodeName,
      @NonNull android.widget.TextView episodeNumber, @NonNull android.widget.ImageView episodeThumbnail,
      @NonNull androidx.cardview.widget.CardView thumbCard) {
    this.rootView = rootView;
    this.centerPlayIcon = centerPlayIcon;
    this.episodeName = episodeName;
    this.episodeNumber = episodeNumber;
    this.episodeThumbnail = episodeThumbnail;
    this.thumbCard = thumbCard;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no layout params from a container until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so that root stays the inflated top
    // view that bind expects. The parent still supplies layout params, and addView attaches the
    // view afterwards.
    View root = inflater.inflate(R.layout.episode_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so the break leaves the failing ID for the error message.
    missingId: {
      id = R.id.centerPlayIcon;
      android.widget.ImageView centerPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (centerPlayIcon == null) {
        break missingId;
      }

      id = R.id.episodeName;
      android.widget.TextView episodeName = ViewBindings.findChildViewById(rootView, id);
      if (episodeName == null) {
        break missingId;
      }

      id = R.id.episodeNumber;
      android.widget.TextView episodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (episodeNumber == null) {
        break missingId;
      }

      id = R.id.episodeThumbnail;
      android.widget.ImageView episodeThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (episodeThumbnail == null) {
        break missingId;
      }

      id = R.id.thumbCard;
      androidx.cardview.widget.CardView thumbCard = ViewBindings.findChildViewById(rootView, id);
      if (thumbCard == null) {
        break missingId;
      }

      return new EpisodeItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          centerPlayIcon, episodeName, episodeNumber, episodeThumbnail, thumbCard);
    }
    // For example, a missing thumbnail is reported as
    // "com.belvidor.akiyama:id/episodeThumbnail".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
