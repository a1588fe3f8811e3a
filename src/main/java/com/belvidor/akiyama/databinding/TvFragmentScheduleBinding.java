/*
 * Binds the tv_fragment_schedule layout, whose root is a LinearLayout, to final fields for its six
 * required child views. Both inflate overloads route to the three-argument one, which inflates
 * detached, attaches to parent only on request, and calls bind. bind resolves each id in
 * declaration order, stops at the first lookup that returns null and raises a NullPointerException
 * carrying that id's resource name; otherwise every field of the returned binding is non-null.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class TvFragmentScheduleBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvDays;

  @NonNull
  public final RecyclerView rvScheduleContent;

  @NonNull
  public final FrameLayout tabsContainer;

  @NonNull
  public final TextView tvError;

  private TvFragmentScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvDays, @NonNull RecyclerView rvScheduleContent,
      @NonNull FrameLayout tabsContainer, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.progressBar = progressBar;
    this.rvDays = rvDays;
    this.rvScheduleContent = rvScheduleContent;
    this.tabsContainer = tabsContainer;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvFragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as a null parent and false, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvFragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent; that root is what bind expects, and attaching is done separately with addView.
    View root = inflater.inflate(R.layout.tv_fragment_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvFragmentScheduleBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call to the shared error
    // path, with id left at the view that was not found.
    missingId: {
      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvDays;
      RecyclerView rvDays = ViewBindings.findChildViewById(rootView, id);
      if (rvDays == null) {
        break missingId;
      }

      id = R.id.rvScheduleContent;
      RecyclerView rvScheduleContent = ViewBindings.findChildViewById(rootView, id);
      if (rvScheduleContent == null) {
        break missingId;
      }

      id = R.id.tabsContainer;
      FrameLayout tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      return new TvFragmentScheduleBinding((LinearLayout) rootView, contentContainer, progressBar,
          rvDays, rvScheduleContent, tabsContainer, tvError);
    }
    // getResourceName gives the full package:type/entry name, which becomes the tail of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
