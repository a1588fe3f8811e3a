/*
 * Wraps the inflated settings screen in an object that has one typed, non-null public field for
 * each view a caller needs. inflate builds the tree from R.layout.activity_settings and passes it
 * to bind. bind looks up every view by id under the root and either builds the instance through
 * the private constructor or throws, naming the first id it could not find. Callers that already
 * hold an inflated tree can call bind directly; in either case getRoot returns the top
 * ConstraintLayout.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, while the view fields below are public final
   * and set exactly once by the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ConstraintLayout btnBackup;

  @NonNull
  public final ImageView ivBackupIcon;

  @NonNull
  public final LinearLayout llThresholdText;

  @NonNull
  public final SeekBar sbWatchedThreshold;

  @NonNull
  public final SwitchMaterial swHideSkip;

  @NonNull
  public final SwitchMaterial swPreferredAudio;

  @NonNull
  public final SwitchMaterial swSkipFiller;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvThresholdValue;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument is
   * a found view before passing it here.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ConstraintLayout btnBackup, @NonNull ImageView ivBackupIcon,
      @NonNull LinearLayout llThresholdText, @NonNull SeekBar sbWatchedThreshold,
      @NonNull SwitchMaterial swHideSkip, @NonNull SwitchMaterial swPreferredAudio,
      @NonNull SwitchMaterial swSkipFiller, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvThresholdValue, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBackup = btnBackup;
    this.ivBackupIcon = ivBackupIcon;
    this.llThresholdText = llThresholdText;
    this.sbWatchedThreshold = sbWatchedThreshold;
    this.swHideSkip = swHideSkip;
    this.swPreferredAudio = swPreferredAudio;
    this.swSkipFiller = swSkipFiller;
    this.toolbar = toolbar;
    this.tvThresholdValue = tvThresholdValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays
    // unattached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it. The attach flag is
    // always false here so that attaching happens once, below, under the caller's flag.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Each step stores its id before searching, so a break leaves carrying exactly the id that
    // failed. The order of these lookups decides which id is reported when several views are
    // absent.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches below rootView, so rootView itself never satisfies one of these
      // lookups.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBackup;
      ConstraintLayout btnBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnBackup == null) {
        break missingId;
      }

      id = R.id.ivBackupIcon;
      ImageView ivBackupIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBackupIcon == null) {
        break missingId;
      }

      id = R.id.llThresholdText;
      LinearLayout llThresholdText = ViewBindings.findChildViewById(rootView, id);
      if (llThresholdText == null) {
        break missingId;
      }

      id = R.id.sbWatchedThreshold;
      SeekBar sbWatchedThreshold = ViewBindings.findChildViewById(rootView, id);
      if (sbWatchedThreshold == null) {
        break missingId;
      }

      id = R.id.swHideSkip;
      SwitchMaterial swHideSkip = ViewBindings.findChildViewById(rootView, id);
      if (swHideSkip == null) {
        break missingId;
      }

      id = R.id.swPreferredAudio;
      SwitchMaterial swPreferredAudio = ViewBindings.findChildViewById(rootView, id);
      if (swPreferredAudio == null) {
        break missingId;
      }

      id = R.id.swSkipFiller;
      SwitchMaterial swSkipFiller = ViewBindings.findChildViewById(rootView, id);
      if (swSkipFiller == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvThresholdValue;
      TextView tvThresholdValue = ViewBindings.findChildViewById(rootView, id);
      if (tvThresholdValue == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeed. The cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, btnBack, btnBackup,
          ivBackupIcon, llThresholdText, sbWatchedThreshold, swHideSkip, swPreferredAudio,
          swSkipFiller, toolbar, tvThresholdValue, tvTitle);
    }
    // Reached only through a break. getResourceName turns the int id into a readable name of the
    // form package:id/entry, for example ending in id/swSkipFiller when that switch is absent, so
    // the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
