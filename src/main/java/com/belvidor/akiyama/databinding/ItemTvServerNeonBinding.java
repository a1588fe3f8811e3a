/*
 * Binds the views of an inflated item_tv_server_neon layout: the root, two image views and a text
 * view. inflate creates the tree and delegates to bind. bind resolves the children by id and
 * constructs a binding whose fields never change, storing the root also as containerServerItem.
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

public final class ItemTvServerNeonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerServerItem;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvServerName;

  private ItemTvServerNeonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerServerItem, @NonNull ImageView ivArrow,
      @NonNull ImageView ivIcon, @NonNull TextView tvServerName) {
    this.rootView = rootView;
    this.containerServerItem = containerServerItem;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.tvServerName = tvServerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvServerNeonBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the caller must place getRoot into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvServerNeonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below is the only attachment path and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_tv_server_neon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvServerNeonBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is set before each lookup, so a break reports the first missing child in the order
    // iv_arrow, iv_icon, tv_server_name; with only iv_icon absent, the error names R.id.iv_icon.
    missingId: {
      // containerServerItem is the root itself, cast before any lookup, so a non-ConstraintLayout
      // root throws ClassCastException first.
      ConstraintLayout containerServerItem = (ConstraintLayout) rootView;

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_server_name;
      TextView tvServerName = ViewBindings.findChildViewById(rootView, id);
      if (tvServerName == null) {
        break missingId;
      }

      return new ItemTvServerNeonBinding((ConstraintLayout) rootView, containerServerItem, ivArrow,
          ivIcon, tvServerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
