/*
 * Binds an inflated layout_server_selection_player layout whose root is a MaterialCardView,
 * exposing the rvServers RecyclerView and the tvHeader text view. inflate builds the tree and
 * passes it to bind, which looks up both children by id and constructs the binding once.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;
import com.google.android.material.card.MaterialCardView;

public final class LayoutServerSelectionPlayerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RecyclerView rvServers;

  @NonNull
  public final TextView tvHeader;

  private LayoutServerSelectionPlayerBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView rvServers, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.rvServers = rvServers;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutServerSelectionPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attachment; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutServerSelectionPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_server_selection_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutServerSelectionPlayerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Lookups go rvServers then tv_header with id set first each time, so if both are missing only
    // rvServers is reported.
    missingId: {
      id = R.id.rvServers;
      RecyclerView rvServers = ViewBindings.findChildViewById(rootView, id);
      if (rvServers == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The MaterialCardView cast follows both lookups, so a missing child is reported before a
      // wrong root type could throw ClassCastException.
      return new LayoutServerSelectionPlayerBinding((MaterialCardView) rootView, rvServers,
          tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
