/*
 * Wraps the item_server_player layout: a LinearLayout root containing an inner LinearLayout
 * container, a server-name text view and a plain view field named viewServerDot. inflate builds
 * the tree and bind resolves the three children in order. If any one is absent, bind throws a
 * NullPointerException carrying that view's resource name instead of returning a partial binding.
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

public final class ItemServerPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout serverContainer;

  @NonNull
  public final TextView tvServerName;

  @NonNull
  public final View viewServerDot;

  private ItemServerPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout serverContainer, @NonNull TextView tvServerName,
      @NonNull View viewServerDot) {
    this.rootView = rootView;
    this.serverContainer = serverContainer;
    this.tvServerName = tvServerName;
    this.viewServerDot = viewServerDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout params; it is only added to when attachToParent is true, in
    // which case it must not be null.
    View root = inflater.inflate(R.layout.item_server_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The search order is serverContainer, tvServerName, viewServerDot. id is overwritten before
    // each search, so whichever search fails first is the one reported after the block.
    missingId: {
      id = R.id.serverContainer;
      LinearLayout serverContainer = ViewBindings.findChildViewById(rootView, id);
      if (serverContainer == null) {
        break missingId;
      }

      id = R.id.tvServerName;
      TextView tvServerName = ViewBindings.findChildViewById(rootView, id);
      if (tvServerName == null) {
        break missingId;
      }

      id = R.id.viewServerDot;
      // viewServerDot is typed as a plain View, so any view class with this id satisfies the
      // lookup.
      View viewServerDot = ViewBindings.findChildViewById(rootView, id);
      if (viewServerDot == null) {
        break missingId;
      }

      // The outer root must be a LinearLayout; serverContainer is a separate child found by id,
      // not the root.
      return new ItemServerPlayerBinding((LinearLayout) rootView, serverContainer, tvServerName,
          viewServerDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
