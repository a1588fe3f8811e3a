/*
 * Gives typed access to the nine child views of the tv_item_schedule_anime layout, whose root is a
 * ConstraintLayout. Both inflate overloads meet in the three-argument version, which inflates
 * without attaching, adds the root to parent only on request, and then calls bind. bind searches
 * the tree for each required id in turn and builds the binding only when all nine are found. The
 * first missing one aborts with a NullPointerException naming it, so a layout edit that drops or
 * renames one of these ids fails at bind time rather than later in code that uses the field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class TvItemScheduleAnimeBinding implements ViewBinding {
  /**
   * Private root returned by getRoot, typed as the layout's ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardPoster;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconArrow;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final TextView tvTimeAmPm;

  @NonNull
  public final TextView tvTimeBig;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  private TvItemScheduleAnimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardPoster, @NonNull View divider, @NonNull ImageView iconArrow,
      @NonNull ImageView imgCover, @NonNull LinearLayout timeContainer,
      @NonNull TextView tvTimeAmPm, @NonNull TextView tvTimeBig, @NonNull TextView tvTitle,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.cardPoster = cardPoster;
    this.divider = divider;
    this.iconArrow = iconArrow;
    this.imgCover = imgCover;
    this.timeContainer = timeContainer;
    this.tvTimeAmPm = tvTimeAmPm;
    this.tvTimeBig = tvTimeBig;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvItemScheduleAnimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvItemScheduleAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; a null parent with attachToParent true fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.tv_item_schedule_anime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvItemScheduleAnimeBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Lookups run in field order, and findChildViewById searches the views below the root, so each
    // child may sit at any depth under it.
    missingId: {
      id = R.id.cardPoster;
      // The result is assigned as a CardView, so a view of another type under this id throws
      // ClassCastException instead of reaching the missing-id error.
      CardView cardPoster = ViewBindings.findChildViewById(rootView, id);
      if (cardPoster == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iconArrow;
      ImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.timeContainer;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.tvTimeAmPm;
      TextView tvTimeAmPm = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeAmPm == null) {
        break missingId;
      }

      id = R.id.tvTimeBig;
      TextView tvTimeBig = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeBig == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast requires a ConstraintLayout
      // root.
      return new TvItemScheduleAnimeBinding((ConstraintLayout) rootView, cardPoster, divider,
          iconArrow, imgCover, timeContainer, tvTimeAmPm, tvTimeBig, tvTitle, tvType);
    }
    // id names the first lookup that failed; if only tvType is missing, the message ends in the
    // resource name of R.id.tvType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
