/*
 * Binds the episode item layout, rooted at a LinearLayout, to six typed child references: a
 * LinearLayout, a CardView, two ImageViews and two TextViews. Callers inflate it or pass an
 * existing root to bind, which resolves all six children by their IDs and throws naming the first
 * absent one, so the fields of a returned binding are never null.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class ItemTvEpisodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnWatchedPill;

  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final ImageView ivPillIcon;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvEpNumber;

  @NonNull
  public final TextView tvPillText;

  /**
   * Private, so bind is the only way to create a binding and every field is checked before it is
   * stored.
   */
  private ItemTvEpisodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnWatchedPill, @NonNull CardView cardRoot,
      @NonNull ImageView ivPillIcon, @NonNull ImageView ivThumb, @NonNull TextView tvEpNumber,
      @NonNull TextView tvPillText) {
    this.rootView = rootView;
    this.btnWatchedPill = btnWatchedPill;
    this.cardRoot = cardRoot;
    this.ivPillIcon = ivPillIcon;
    this.ivThumb = ivThumb;
    this.tvEpNumber = tvEpNumber;
    this.tvPillText = tvPillText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returned as LinearLayout, the root type the layout must have for the cast in bind to
    // succeed.
    return rootView;
  }

  @NonNull
  public static ItemTvEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout root itself; parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.item_tv_episode, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvEpisodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in this order, btn_watched_pill first; if both it and iv_thumb were absent,
      // only btn_watched_pill would be named in the exception.
      id = R.id.btn_watched_pill;
      LinearLayout btnWatchedPill = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchedPill == null) {
        break missingId;
      }

      id = R.id.card_root;
      CardView cardRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardRoot == null) {
        break missingId;
      }

      id = R.id.iv_pill_icon;
      ImageView ivPillIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPillIcon == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tv_ep_number;
      TextView tvEpNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvEpNumber == null) {
        break missingId;
      }

      id = R.id.tv_pill_text;
      TextView tvPillText = ViewBindings.findChildViewById(rootView, id);
      if (tvPillText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException rather than the
      // missing-view exception.
      return new ItemTvEpisodeBinding((LinearLayout) rootView, btnWatchedPill, cardRoot,
          ivPillIcon, ivThumb, tvEpNumber, tvPillText);
    }
    // getResourceName converts the integer ID left in id into its resource name, for example
    // package:id/tv_pill_text when only that last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
