/*
 * Binds an inflated layout_episode_selection_player layout, giving typed access to its
 * LinearLayout root and the rvEpisodes RecyclerView. inflate builds the tree and delegates to
 * bind. bind confirms that RecyclerView exists before constructing the binding, whose fields are
 * then fixed.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class LayoutEpisodeSelectionPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvEpisodes;

  private LayoutEpisodeSelectionPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvEpisodes) {
    this.rootView = rootView;
    this.rvEpisodes = rvEpisodes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEpisodeSelectionPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEpisodeSelectionPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the addView below attaches, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_episode_selection_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEpisodeSelectionPlayerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The single lookup sets id first, so a missing rvEpisodes yields an exception naming
    // R.id.rvEpisodes.
    missingId: {
      id = R.id.rvEpisodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a non-LinearLayout root throws ClassCastException
      // here.
      return new LayoutEpisodeSelectionPlayerBinding((LinearLayout) rootView, rvEpisodes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
