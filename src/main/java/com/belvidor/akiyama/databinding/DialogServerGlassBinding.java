/*
 * Inflates the dialog_server_glass layout and resolves its four required child views into final
 * fields, with a card view as the root. Both inflate overloads lead into bind. bind looks up each
 * view by ID in a fixed order and either builds the holder or throws on the first view it cannot
 * find. Callers read the views through the public fields or getRoot, and nothing changes after
 * construction.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogServerGlassBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. bind casts the passed view to a card view, so a layout
   * whose top element is another type fails with ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final RecyclerView rvServers;

  @NonNull
  public final TextView tvAnimeTitle;

  @NonNull
  public final TextView tvEpisodeBadge;

  private DialogServerGlassBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imgBackground, @NonNull RecyclerView rvServers,
      @NonNull TextView tvAnimeTitle, @NonNull TextView tvEpisodeBadge) {
    this.rootView = rootView;
    this.imgBackground = imgBackground;
    this.rvServers = rvServers;
    this.tvAnimeTitle = tvAnimeTitle;
    this.tvEpisodeBadge = tvEpisodeBadge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogServerGlassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogServerGlassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching
    // happens separately below so that bind receives the layout's own top view rather than the
    // parent.
    View root = inflater.inflate(R.layout.dialog_server_glass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogServerGlassBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the same error path with id still holding
    // the ID that was not found. When several views are missing, the lookup order decides which
    // one is reported.
    missingId: {
      id = R.id.imgBackground;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.rvServers;
      RecyclerView rvServers = ViewBindings.findChildViewById(rootView, id);
      if (rvServers == null) {
        break missingId;
      }

      id = R.id.tvAnimeTitle;
      TextView tvAnimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAnimeTitle == null) {
        break missingId;
      }

      id = R.id.tvEpisodeBadge;
      TextView tvEpisodeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeBadge == null) {
        break missingId;
      }

      return new DialogServerGlassBinding((MaterialCardView) rootView, imgBackground, rvServers,
          tvAnimeTitle, tvEpisodeBadge);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.belvidor.akiyama:id/rvServers".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
