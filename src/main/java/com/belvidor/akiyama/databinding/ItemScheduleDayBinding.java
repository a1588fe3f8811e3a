/*
 * Wraps the item_schedule_day layout: a CardView root with a RecyclerView and a day-name text
 * view. inflate creates the tree and bind resolves both children once, failing fast with the
 * missing view's resource name. The RecyclerView field is only exposed here; any adapter or layout
 * manager must be set by the caller.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class ItemScheduleDayBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView rvAnimesOfDay;

  @NonNull
  public final TextView tvDayName;

  private ItemScheduleDayBinding(@NonNull CardView rootView,
      @NonNull RecyclerView rvAnimesOfDay, @NonNull TextView tvDayName) {
    this.rootView = rootView;
    this.rvAnimesOfDay = rvAnimesOfDay;
    this.tvDayName = tvDayName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_schedule_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleDayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The two lookups run in order, rvAnimesOfDay then tvDayName, and id keeps whichever was
    // searched last. That lets the exception after the block name exactly the view that was not
    // found.
    missingId: {
      id = R.id.rvAnimesOfDay;
      RecyclerView rvAnimesOfDay = ViewBindings.findChildViewById(rootView, id);
      if (rvAnimesOfDay == null) {
        break missingId;
      }

      id = R.id.tvDayName;
      TextView tvDayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDayName == null) {
        break missingId;
      }

      // ClassCastException results if the root handed to bind is not a CardView.
      return new ItemScheduleDayBinding((CardView) rootView, rvAnimesOfDay, tvDayName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
