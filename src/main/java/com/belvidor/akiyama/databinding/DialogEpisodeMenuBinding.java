/*
 * Binds the dialog_episode_menu layout, rooted in a FrameLayout, to nine required child views: two
 * dividers, two option rows as LinearLayouts, their icons and labels, and a menu title. Either
 * inflate path creates the layout and delegates to bind. bind looks up the children one by one in
 * a fixed order and stops at the first absent one. A successful bind stores each view once in a
 * final field, so later access needs no further lookups. getRoot returns the view that was passed
 * to bind.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class DialogEpisodeMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View dividerMiddle;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final ImageView ivDownloadIcon;

  @NonNull
  public final ImageView ivWatchedIcon;

  @NonNull
  public final LinearLayout menuOptionDownload;

  @NonNull
  public final LinearLayout menuOptionWatched;

  @NonNull
  public final TextView tvMenuTitle;

  @NonNull
  public final TextView tvOptionDownload;

  @NonNull
  public final TextView tvOptionWatched;

  private DialogEpisodeMenuBinding(@NonNull FrameLayout rootView,
      @NonNull View dividerMiddle, @NonNull View dividerTop, @NonNull ImageView ivDownloadIcon,
      @NonNull ImageView ivWatchedIcon, @NonNull LinearLayout menuOptionDownload,
      @NonNull LinearLayout menuOptionWatched, @NonNull TextView tvMenuTitle,
      @NonNull TextView tvOptionDownload, @NonNull TextView tvOptionWatched) {
    this.rootView = rootView;
    this.dividerMiddle = dividerMiddle;
    this.dividerTop = dividerTop;
    this.ivDownloadIcon = ivDownloadIcon;
    this.ivWatchedIcon = ivWatchedIcon;
    this.menuOptionDownload = menuOptionDownload;
    this.menuOptionWatched = menuOptionWatched;
    this.tvMenuTitle = tvMenuTitle;
    this.tvOptionDownload = tvOptionDownload;
    this.tvOptionWatched = tvOptionWatched;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEpisodeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout attributes have no container to resolve
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEpisodeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters because the inflater is told not to attach. The
    // manual addView below runs only for attachToParent true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_episode_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEpisodeMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the order of the fields, so when several children are absent only the first
    // is reported. For example, if both ivWatchedIcon and tvMenuTitle are missing, the break at
    // ivWatchedIcon fires first and the error names it.
    missingId: {
      id = R.id.dividerMiddle;
      View dividerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (dividerMiddle == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.ivDownloadIcon;
      ImageView ivDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadIcon == null) {
        break missingId;
      }

      id = R.id.ivWatchedIcon;
      ImageView ivWatchedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWatchedIcon == null) {
        break missingId;
      }

      id = R.id.menuOptionDownload;
      LinearLayout menuOptionDownload = ViewBindings.findChildViewById(rootView, id);
      if (menuOptionDownload == null) {
        break missingId;
      }

      id = R.id.menuOptionWatched;
      LinearLayout menuOptionWatched = ViewBindings.findChildViewById(rootView, id);
      if (menuOptionWatched == null) {
        break missingId;
      }

      id = R.id.tvMenuTitle;
      TextView tvMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle == null) {
        break missingId;
      }

      id = R.id.tvOptionDownload;
      TextView tvOptionDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionDownload == null) {
        break missingId;
      }

      id = R.id.tvOptionWatched;
      TextView tvOptionWatched = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionWatched == null) {
        break missingId;
      }

      // Reaching this return means all nine lookups succeeded. The cast fails with
      // ClassCastException if the layout root is not a FrameLayout.
      return new DialogEpisodeMenuBinding((FrameLayout) rootView, dividerMiddle, dividerTop,
          ivDownloadIcon, ivWatchedIcon, menuOptionDownload, menuOptionWatched, tvMenuTitle,
          tvOptionDownload, tvOptionWatched);
    }
    // Only the break paths reach here, with id set to the lookup that returned null.
    // getResourceName converts that integer into the resource's package-qualified name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
