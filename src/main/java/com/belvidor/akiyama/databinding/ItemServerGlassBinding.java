/*
 * Wraps the item_server_glass layout, whose only view is an AppCompatButton root. bind does no id
 * lookups: it checks for null and returns a binding in which btnServer and getRoot() are the same
 * button.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.belvidor.akiyama.R;

public final class ItemServerGlassBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  @NonNull
  public final AppCompatButton btnServer;

  private ItemServerGlassBinding(@NonNull AppCompatButton rootView,
      @NonNull AppCompatButton btnServer) {
    this.rootView = rootView;
    this.btnServer = btnServer;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerGlassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerGlassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below only when attachToParent is true, which also requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_server_glass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerGlassBinding bind(@NonNull View rootView) {
    // With nothing to search for, this explicit null check is the only failure besides the cast.
    // It throws a NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // btnServer is the root button itself, not a child, so the root must be an AppCompatButton or
    // a ClassCastException follows.
    AppCompatButton btnServer = (AppCompatButton) rootView;

    return new ItemServerGlassBinding((AppCompatButton) rootView, btnServer);
  }
}
