/*
 * Binds the bottom_sheet_favorites layout, whose LinearLayout root holds a title TextView and six
 * LinearLayout children named option…. inflate creates the tree, bind resolves each child by ID,
 * and the private constructor stores them in public final fields. bind is the only way to build an
 * instance, and it either returns a binding with every field set or throws.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class BottomSheetFavoritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bsTitle;

  @NonNull
  public final LinearLayout optionCompleted;

  @NonNull
  public final LinearLayout optionDelete;

  @NonNull
  public final LinearLayout optionDropped;

  @NonNull
  public final LinearLayout optionPaused;

  @NonNull
  public final LinearLayout optionPending;

  @NonNull
  public final LinearLayout optionWatching;

  private BottomSheetFavoritesBinding(@NonNull LinearLayout rootView, @NonNull TextView bsTitle,
      @NonNull LinearLayout optionCompleted, @NonNull LinearLayout optionDelete,
      @NonNull LinearLayout optionDropped, @NonNull LinearLayout optionPaused,
      @NonNull LinearLayout optionPending, @NonNull LinearLayout optionWatching) {
    this.rootView = rootView;
    this.bsTitle = bsTitle;
    this.optionCompleted = optionCompleted;
    this.optionDelete = optionDelete;
    this.optionDropped = optionDropped;
    this.optionPaused = optionPaused;
    this.optionPending = optionPending;
    this.optionWatching = optionWatching;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and calling addView afterwards keeps the parent's layout
    // parameters while bind always receives the layout root itself.
    View root = inflater.inflate(R.layout.bottom_sheet_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null. If optionDropped were absent,
    // bsTitle, optionCompleted and optionDelete would resolve, id would be left as
    // R.id.optionDropped, and the message would name that entry.
    missingId: {
      id = R.id.bsTitle;
      // findChildViewById is generic, so its result is cast to the declared local type on
      // assignment; a view with this ID but another class throws ClassCastException rather than
      // breaking out.
      TextView bsTitle = ViewBindings.findChildViewById(rootView, id);
      if (bsTitle == null) {
        break missingId;
      }

      id = R.id.optionCompleted;
      LinearLayout optionCompleted = ViewBindings.findChildViewById(rootView, id);
      if (optionCompleted == null) {
        break missingId;
      }

      id = R.id.optionDelete;
      LinearLayout optionDelete = ViewBindings.findChildViewById(rootView, id);
      if (optionDelete == null) {
        break missingId;
      }

      id = R.id.optionDropped;
      LinearLayout optionDropped = ViewBindings.findChildViewById(rootView, id);
      if (optionDropped == null) {
        break missingId;
      }

      id = R.id.optionPaused;
      LinearLayout optionPaused = ViewBindings.findChildViewById(rootView, id);
      if (optionPaused == null) {
        break missingId;
      }

      id = R.id.optionPending;
      LinearLayout optionPending = ViewBindings.findChildViewById(rootView, id);
      if (optionPending == null) {
        break missingId;
      }

      id = R.id.optionWatching;
      LinearLayout optionWatching = ViewBindings.findChildViewById(rootView, id);
      if (optionWatching == null) {
        break missingId;
      }

      return new BottomSheetFavoritesBinding((LinearLayout) rootView, bsTitle, optionCompleted,
          optionDelete, optionDropped, optionPaused, optionPending, optionWatching);
    }
    // getResourceName turns the integer ID into a readable name of the form package:id/entry for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
