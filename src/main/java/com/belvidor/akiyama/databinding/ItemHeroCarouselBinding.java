/*
 * Binds the item_hero_carousel layout, whose ConstraintLayout root holds a watchlist
 * MaterialButton, a hero image, title, genres and meta texts, and a tag badge. Each inflate path
 * inflates the layout without attaching it, optionally adds it to the parent, and then defers to
 * bind. bind looks up the six children in a fixed order under the root. It either returns a
 * binding holding all of them or throws with the resource name of the first one not found.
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
import com.google.android.material.button.MaterialButton;

public final class ItemHeroCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnWatchlist;

  @NonNull
  public final TextView heroGenres;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final TextView heroMeta;

  @NonNull
  public final TextView heroTitle;

  @NonNull
  public final TextView tvTagBadge;

  private ItemHeroCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnWatchlist, @NonNull TextView heroGenres,
      @NonNull ImageView heroImage, @NonNull TextView heroMeta, @NonNull TextView heroTitle,
      @NonNull TextView tvTagBadge) {
    this.rootView = rootView;
    this.btnWatchlist = btnWatchlist;
    this.heroGenres = heroGenres;
    this.heroImage = heroImage;
    this.heroMeta = heroMeta;
    this.heroTitle = heroTitle;
    this.tvTagBadge = tvTagBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeroCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeroCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false keeps the return value as the inflated root instead of parent, which bind needs.
    // Attaching happens afterwards, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_hero_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeroCarouselBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Lookups run in the order btnWatchlist, heroGenres, heroImage, heroMeta, heroTitle,
    // tvTagBadge. If only tvTagBadge is absent, the five earlier views are all found first and the
    // message names tvTagBadge.
    missingId: {
      id = R.id.btnWatchlist;
      // The result is assigned as a MaterialButton, so a view with this id of another class fails
      // with ClassCastException here rather than breaking out.
      MaterialButton btnWatchlist = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchlist == null) {
        break missingId;
      }

      id = R.id.heroGenres;
      TextView heroGenres = ViewBindings.findChildViewById(rootView, id);
      if (heroGenres == null) {
        break missingId;
      }

      id = R.id.heroImage;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = R.id.heroMeta;
      TextView heroMeta = ViewBindings.findChildViewById(rootView, id);
      if (heroMeta == null) {
        break missingId;
      }

      id = R.id.heroTitle;
      TextView heroTitle = ViewBindings.findChildViewById(rootView, id);
      if (heroTitle == null) {
        break missingId;
      }

      id = R.id.tvTagBadge;
      TextView tvTagBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTagBadge == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException after every child has been found.
      return new ItemHeroCarouselBinding((ConstraintLayout) rootView, btnWatchlist, heroGenres,
          heroImage, heroMeta, heroTitle, tvTagBadge);
    }
    // getResourceName maps the id to its package:type/entry form, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
