/*
 * Wraps the item_downloaded_episode layout, exposing its ConstraintLayout root and seven child
 * views, among them a LinearLayout, two ImageViews, a ProgressBar and three TextViews. Either
 * inflate overload creates the tree and hands it to bind. bind looks each child up by id in
 * declaration order and constructs the binding only when every lookup succeeds. The first failing
 * id is turned into its resource name and thrown as a NullPointerException.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class ItemDownloadedEpisodeBinding implements ViewBinding {
  /**
   * The same object passed to bind, returned by getRoot with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerTexts;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final TextView tvDownloadPercentage;

  @NonNull
  public final TextView tvEpisodeNumber;

  @NonNull
  public final TextView tvEpisodeTitle;

  private ItemDownloadedEpisodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerTexts, @NonNull ImageView ivDelete, @NonNull ImageView ivIcon,
      @NonNull ProgressBar pbDownload, @NonNull TextView tvDownloadPercentage,
      @NonNull TextView tvEpisodeNumber, @NonNull TextView tvEpisodeTitle) {
    this.rootView = rootView;
    this.containerTexts = containerTexts;
    this.ivDelete = ivDelete;
    this.ivIcon = ivIcon;
    this.pbDownload = pbDownload;
    this.tvDownloadPercentage = tvDownloadPercentage;
    this.tvEpisodeNumber = tvEpisodeNumber;
    this.tvEpisodeTitle = tvEpisodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadedEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadedEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root that bind needs; the parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.item_downloaded_episode, parent, false);
    // Requires a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadedEpisodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is looked up as R.id.container_texts while the field is named containerTexts;
      // renaming either side must keep the other in step.
      id = R.id.container_texts;
      LinearLayout containerTexts = ViewBindings.findChildViewById(rootView, id);
      if (containerTexts == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.pbDownload;
      ProgressBar pbDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.tvDownloadPercentage;
      TextView tvDownloadPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadPercentage == null) {
        break missingId;
      }

      id = R.id.tvEpisodeNumber;
      TextView tvEpisodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeNumber == null) {
        break missingId;
      }

      // If tvEpisodeTitle alone is absent, six lookups succeed, id ends as R.id.tvEpisodeTitle,
      // and the break routes that id to the exception.
      id = R.id.tvEpisodeTitle;
      TextView tvEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even with all
      // children present.
      return new ItemDownloadedEpisodeBinding((ConstraintLayout) rootView, containerTexts, ivDelete,
          ivIcon, pbDownload, tvDownloadPercentage, tvEpisodeNumber, tvEpisodeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
