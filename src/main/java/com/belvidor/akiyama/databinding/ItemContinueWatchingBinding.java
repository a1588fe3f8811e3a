/*
 * Wraps the item_continue_watching layout so callers reach its root card and seven child views
 * through final fields instead of repeated id lookups. Either inflate overload builds the view
 * tree and passes it to bind. bind resolves each child by id in a fixed order and builds an
 * instance only when all seven are found. Otherwise it names the first absent id in a
 * NullPointerException. The root must be a MaterialCardView because bind casts it.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemContinueWatchingBinding implements ViewBinding {
  /**
   * The same view object given to bind, kept so getRoot can return it typed as the card.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView btnInfo;

  @NonNull
  public final CardView cardThumb;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAnimeTitle;

  @NonNull
  public final TextView tvEpisodeLabel;

  @NonNull
  public final TextView tvTimeRemaining;

  private ItemContinueWatchingBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView btnInfo, @NonNull CardView cardThumb, @NonNull ImageView imgThumbnail,
      @NonNull ProgressBar progressBar, @NonNull TextView tvAnimeTitle,
      @NonNull TextView tvEpisodeLabel, @NonNull TextView tvTimeRemaining) {
    this.rootView = rootView;
    this.btnInfo = btnInfo;
    this.cardThumb = cardThumb;
    this.imgThumbnail = imgThumbnail;
    this.progressBar = progressBar;
    this.tvAnimeTitle = tvAnimeTitle;
    this.tvEpisodeLabel = tvEpisodeLabel;
    this.tvTimeRemaining = tvTimeRemaining;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContinueWatchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContinueWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root rather than the
    // parent; attaching happens separately below.
    View root = inflater.inflate(R.layout.item_continue_watching, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContinueWatchingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup skip the return and fall through to the error
    // path, with id still holding the id that was not found.
    missingId: {
      id = R.id.btnInfo;
      ImageView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.cardThumb;
      CardView cardThumb = ViewBindings.findChildViewById(rootView, id);
      if (cardThumb == null) {
        break missingId;
      }

      id = R.id.imgThumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvAnimeTitle;
      TextView tvAnimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAnimeTitle == null) {
        break missingId;
      }

      id = R.id.tvEpisodeLabel;
      TextView tvEpisodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeLabel == null) {
        break missingId;
      }

      // If only tvTimeRemaining is absent, the six earlier lookups succeed, id becomes
      // R.id.tvTimeRemaining, and the break sends that id to the error message.
      id = R.id.tvTimeRemaining;
      TextView tvTimeRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRemaining == null) {
        break missingId;
      }

      return new ItemContinueWatchingBinding((MaterialCardView) rootView, btnInfo, cardThumb,
          imgThumbnail, progressBar, tvAnimeTitle, tvEpisodeLabel, tvTimeRemaining);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
