/*
 * Gives typed access to the divider, time container and five text views of an inflated
 * item_tv_schedule_english layout. inflate produces the view tree and hands it to bind. bind
 * resolves each child by id and builds the binding through the private constructor, so all fields
 * are fixed once it returns. The root doubles as cardContainer.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class ItemTvScheduleEnglishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child lookup: bind assigns the root here, so this field and getRoot return the same
   * view.
   */
  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final TextView tvAmPm;

  @NonNull
  public final TextView tvEpBadge;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTypeBadge;

  private ItemTvScheduleEnglishBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardContainer, @NonNull View divider,
      @NonNull LinearLayout timeContainer, @NonNull TextView tvAmPm, @NonNull TextView tvEpBadge,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull TextView tvTypeBadge) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.divider = divider;
    this.timeContainer = timeContainer;
    this.tvAmPm = tvAmPm;
    this.tvEpBadge = tvEpBadge;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTypeBadge = tvTypeBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvScheduleEnglishBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvScheduleEnglishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_tv_schedule_english, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvScheduleEnglishBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is written before each lookup, so a break names the first absent child in the order
    // divider, timeContainer, tvAmPm, tvEpBadge, tvTime, tvTitle, tvTypeBadge; if tvTime and
    // tvTitle are both missing, only tvTime is reported.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException and never reaches the missing-view message.
      ConstraintLayout cardContainer = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.timeContainer;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.tvAmPm;
      TextView tvAmPm = ViewBindings.findChildViewById(rootView, id);
      if (tvAmPm == null) {
        break missingId;
      }

      id = R.id.tvEpBadge;
      TextView tvEpBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvEpBadge == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTypeBadge;
      TextView tvTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeBadge == null) {
        break missingId;
      }

      return new ItemTvScheduleEnglishBinding((ConstraintLayout) rootView, cardContainer, divider,
          timeContainer, tvAmPm, tvEpBadge, tvTime, tvTitle, tvTypeBadge);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
