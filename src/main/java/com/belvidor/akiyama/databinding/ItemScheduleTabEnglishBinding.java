/*
 * Wraps the item_schedule_tab_english layout, whose root is a CardView with day-name and
 * day-number text views inside. Unlike the other tab binding, cardTab is not a separate child.
 * bind sets it to the root view itself, so cardTab and getRoot() return the same object, and only
 * the two text views are looked up by id.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class ItemScheduleTabEnglishBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardTab;

  @NonNull
  public final TextView tvDayName;

  @NonNull
  public final TextView tvDayNumber;

  private ItemScheduleTabEnglishBinding(@NonNull CardView rootView, @NonNull CardView cardTab,
      @NonNull TextView tvDayName, @NonNull TextView tvDayNumber) {
    this.rootView = rootView;
    this.cardTab = cardTab;
    this.tvDayName = tvDayName;
    this.tvDayNumber = tvDayNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleTabEnglishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleTabEnglishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A caller asking to attach must pass a non-null parent; with false, the returned root is left
    // detached.
    View root = inflater.inflate(R.layout.item_schedule_tab_english, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleTabEnglishBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only the two text views can trigger the missing-view path. The cardTab assignment just below
    // performs no lookup, so it never sets id.
    missingId: {
      // cardTab is the root itself, cast to CardView, so any change made through cardTab also
      // applies to getRoot().
      CardView cardTab = (CardView) rootView;

      id = R.id.tvDayName;
      TextView tvDayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDayName == null) {
        break missingId;
      }

      id = R.id.tvDayNumber;
      TextView tvDayNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDayNumber == null) {
        break missingId;
      }

      // The root is cast again here; a root that is not a CardView would already have failed at
      // the cardTab cast above.
      return new ItemScheduleTabEnglishBinding((CardView) rootView, cardTab, tvDayName, tvDayNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
