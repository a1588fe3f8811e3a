/*
 * Binds the item_hero_card layout, a ConstraintLayout holding a poster image, title, genres, meta
 * and tag badge texts, and a focus overlay view. Inflation always happens detached and goes
 * through bind. bind resolves the six children one after another and builds the binding only once
 * all are present. A missing child ends the lookups at once and raises a NullPointerException
 * naming it, so callers get either a complete binding or an exception, never a binding with null
 * fields.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class ItemHeroCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgPoster;

  @NonNull
  public final TextView tvGenres;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvTagBadge;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewFocusOverlay;

  private ItemHeroCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgPoster,
      @NonNull TextView tvGenres, @NonNull TextView tvMeta, @NonNull TextView tvTagBadge,
      @NonNull TextView tvTitle, @NonNull View viewFocusOverlay) {
    this.rootView = rootView;
    this.imgPoster = imgPoster;
    this.tvGenres = tvGenres;
    this.tvMeta = tvMeta;
    this.tvTagBadge = tvTagBadge;
    this.tvTitle = tvTitle;
    this.viewFocusOverlay = viewFocusOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeroCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeroCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the ConstraintLayout itself while still
    // taking layout parameters from parent. When attachToParent is true the view is added by hand,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_hero_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeroCardBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // The checks run in the order imgPoster, tvGenres, tvMeta, tvTagBadge, tvTitle,
    // viewFocusOverlay. If imgPoster and tvGenres are present but tvMeta is absent, id is left at
    // R.id.tvMeta and the last three are never searched.
    missingId: {
      id = R.id.imgPoster;
      ImageView imgPoster = ViewBindings.findChildViewById(rootView, id);
      if (imgPoster == null) {
        break missingId;
      }

      id = R.id.tvGenres;
      TextView tvGenres = ViewBindings.findChildViewById(rootView, id);
      if (tvGenres == null) {
        break missingId;
      }

      id = R.id.tvMeta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tvTagBadge;
      TextView tvTagBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTagBadge == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewFocusOverlay;
      // viewFocusOverlay is typed as a plain View, so any view class with this id satisfies the
      // lookup.
      View viewFocusOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewFocusOverlay == null) {
        break missingId;
      }

      // No cast happens before the lookups. The cast to ConstraintLayout occurs only here, so a
      // root of the wrong type fails with ClassCastException after all six children were found.
      return new ItemHeroCardBinding((ConstraintLayout) rootView, imgPoster, tvGenres, tvMeta,
          tvTagBadge, tvTitle, viewFocusOverlay);
    }
    // This line is reached only through a break, so id always holds the first id that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
