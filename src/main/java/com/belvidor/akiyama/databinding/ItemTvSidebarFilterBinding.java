/*
 * Holds typed references to the indicator bar and the count and label text views of an inflated
 * item_tv_sidebar_filter layout. inflate creates the view tree and passes it to bind. bind finds
 * each child by id and calls the private constructor, so the fields are set once and not
 * reassigned.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class ItemTvSidebarFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View indicatorBar;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvLabel;

  private ItemTvSidebarFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull View indicatorBar, @NonNull TextView tvCount, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.indicatorBar = indicatorBar;
    this.tvCount = tvCount;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvSidebarFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvSidebarFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through the addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_tv_sidebar_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvSidebarFilterBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Lookups run in the order indicatorBar, tvCount, tvLabel and id is written before each, so
    // the first absent child is the one reported; if tvCount and tvLabel are both missing, only
    // tvCount appears.
    missingId: {
      id = R.id.indicatorBar;
      View indicatorBar = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBar == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The cast happens after all lookups, so a missing child is reported before a wrong root
      // type would throw ClassCastException.
      return new ItemTvSidebarFilterBinding((ConstraintLayout) rootView, indicatorBar, tvCount,
          tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
