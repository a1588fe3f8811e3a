/*
 * Binds the episode card layout, rooted at a ConstraintLayout, to six typed children: a card, a
 * thumbnail, two badge labels, a title label and a plain View. The inflate overloads create the
 * layout and hand its root to bind; bind can also be called on a root inflated some other way.
 * Every child is required: bind throws naming the first absent ID in its lookup order, so no
 * partial binding is ever returned.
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

public final class ItemTvEpisodeCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final TextView tvEpBadge;

  @NonNull
  public final TextView tvTimeBadge;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBorder;

  private ItemTvEpisodeCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardContainer, @NonNull ImageView imgThumb, @NonNull TextView tvEpBadge,
      @NonNull TextView tvTimeBadge, @NonNull TextView tvTitle, @NonNull View viewBorder) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.imgThumb = imgThumb;
    this.tvEpBadge = tvEpBadge;
    this.tvTimeBadge = tvTimeBadge;
    this.tvTitle = tvTitle;
    this.viewBorder = viewBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvEpisodeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvEpisodeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the inflated root; the optional
    // attach below happens only after inflation finishes.
    View root = inflater.inflate(R.layout.item_tv_episode_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvEpisodeCardBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block is the only route to the throw below, because the block otherwise
    // ends in return.
    missingId: {
      id = R.id.cardContainer;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.imgThumb;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.tvEpBadge;
      TextView tvEpBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvEpBadge == null) {
        break missingId;
      }

      id = R.id.tvTimeBadge;
      TextView tvTimeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeBadge == null) {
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

      // Cast to ConstraintLayout only after all six lookups succeed, so a wrong root type surfaces
      // as ClassCastException, not as a missing-view error.
      return new ItemTvEpisodeCardBinding((ConstraintLayout) rootView, cardContainer, imgThumb,
          tvEpBadge, tvTimeBadge, tvTitle, viewBorder);
    }
    // Example: if every view but tvTimeBadge exists, id still holds R.id.tvTimeBadge and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
