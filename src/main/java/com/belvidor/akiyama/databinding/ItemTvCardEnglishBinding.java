/*
 * Wraps the item_tv_card_english layout so callers get its views as fields. The root
 * ConstraintLayout is exposed both as getRoot() and as cardContainer, and inside it are a
 * CardView, a thumbnail image, episode, time and title text views, and a plain view field named
 * viewBorder. The inflate overloads build the tree and pass it to bind. bind resolves the six real
 * children in order and throws with the first missing view's resource name.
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

public final class ItemTvCardEnglishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final CardView cardView;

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

  private ItemTvCardEnglishBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardContainer, @NonNull CardView cardView,
      @NonNull ImageView imgThumb, @NonNull TextView tvEpBadge, @NonNull TextView tvTimeBadge,
      @NonNull TextView tvTitle, @NonNull View viewBorder) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.cardView = cardView;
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
  public static ItemTvCardEnglishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvCardEnglishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens below only on request, so a caller passing attachToParent true must also
    // supply a non-null parent.
    View root = inflater.inflate(R.layout.item_tv_card_english, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvCardEnglishBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // cardContainer is taken from the root without a lookup, so it can never be the missing view.
    // Only the six searches after it set id.
    missingId: {
      // This is the same object as the root. It must be a ConstraintLayout, or a
      // ClassCastException is thrown before any lookup.
      ConstraintLayout cardContainer = (ConstraintLayout) rootView;

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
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
      // viewBorder is declared as a plain View, so whatever view class carries this id is
      // accepted.
      View viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      // The root appears twice in this call, once as the root and once as cardContainer, so both
      // fields refer to the same view.
      return new ItemTvCardEnglishBinding((ConstraintLayout) rootView, cardContainer, cardView,
          imgThumb, tvEpBadge, tvTimeBadge, tvTitle, viewBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
