/*
 * Wraps the item_schedule_tab layout: a ConstraintLayout root containing a CardView and a day-name
 * text view. The inflate overloads build the tree and pass it to bind, which resolves cardTab and
 * then tvDayName. The result exposes all three views as fields and keeps them for its whole
 * lifetime.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class ItemScheduleTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardTab;

  @NonNull
  public final TextView tvDayName;

  private ItemScheduleTabBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardTab,
      @NonNull TextView tvDayName) {
    this.rootView = rootView;
    this.cardTab = cardTab;
    this.tvDayName = tvDayName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point. It is added to below when
    // attachToParent is true, and then it must be non-null.
    View root = inflater.inflate(R.layout.item_schedule_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // cardTab is searched for first. If it is missing, the loop stops there and the message names
    // cardTab even when tvDayName is also absent.
    missingId: {
      id = R.id.cardTab;
      CardView cardTab = ViewBindings.findChildViewById(rootView, id);
      if (cardTab == null) {
        break missingId;
      }

      id = R.id.tvDayName;
      TextView tvDayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDayName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemScheduleTabBinding((ConstraintLayout) rootView, cardTab, tvDayName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
