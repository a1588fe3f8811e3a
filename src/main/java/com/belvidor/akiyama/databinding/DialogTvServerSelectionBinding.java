/*
 * Inflates the dialog_tv_server_selection layout and binds its five required children under a
 * constraint-layout root: two linear-layout containers, a progress bar and two recycler views.
 * inflate creates the tree and bind resolves the IDs in order. bind returns an immutable holder,
 * or throws for the first ID it cannot find.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class DialogTvServerSelectionBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to ConstraintLayout, so binding a view with
   * another root type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout groupLatContainer;

  @NonNull
  public final LinearLayout groupSubContainer;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvServersLat;

  @NonNull
  public final RecyclerView rvServersSub;

  /**
   * Only bind calls this, after confirming that each of the five views exists.
   */
  private DialogTvServerSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout groupLatContainer, @NonNull LinearLayout groupSubContainer,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvServersLat,
      @NonNull RecyclerView rvServersSub) {
    this.rootView = rootView;
    this.groupLatContainer = groupLatContainer;
    this.groupSubContainer = groupSubContainer;
    this.pbLoading = pbLoading;
    this.rvServersLat = rvServersLat;
    this.rvServersSub = rvServersSub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTvServerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller adds getRoot to a container itself
    // if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTvServerSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the parent while
    // keeping root as the layout's own top view, which bind needs. addView then attaches it when
    // asked.
    View root = inflater.inflate(R.layout.dialog_tv_server_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTvServerSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order of the IDs here. id holds the most recently tried ID, which is the
    // one the error path reports.
    missingId: {
      id = R.id.group_lat_container;
      LinearLayout groupLatContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupLatContainer == null) {
        break missingId;
      }

      id = R.id.group_sub_container;
      LinearLayout groupSubContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupSubContainer == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_servers_lat;
      RecyclerView rvServersLat = ViewBindings.findChildViewById(rootView, id);
      if (rvServersLat == null) {
        break missingId;
      }

      id = R.id.rv_servers_sub;
      RecyclerView rvServersSub = ViewBindings.findChildViewById(rootView, id);
      if (rvServersSub == null) {
        break missingId;
      }

      return new DialogTvServerSelectionBinding((ConstraintLayout) rootView, groupLatContainer,
          groupSubContainer, pbLoading, rvServersLat, rvServersSub);
    }
    // For example, "com.belvidor.akiyama:id/pb_loading" is reported when the progress bar is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
