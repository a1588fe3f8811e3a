/*
 * Binds the dialog_language_tv layout, a LinearLayout with two selectable rows, English and
 * Spanish, each paired with a flag image and a label: six required views in all. The inflate
 * methods create the tree and delegate to bind. bind resolves the children in field order and
 * either builds the binding or throws for the first one missing.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class DialogLanguageTvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnTvEnglish;

  @NonNull
  public final LinearLayout btnTvSpanish;

  @NonNull
  public final ImageView imgFlagEn;

  @NonNull
  public final ImageView imgFlagEs;

  @NonNull
  public final TextView tvEn;

  @NonNull
  public final TextView tvEs;

  private DialogLanguageTvBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnTvEnglish, @NonNull LinearLayout btnTvSpanish,
      @NonNull ImageView imgFlagEn, @NonNull ImageView imgFlagEs, @NonNull TextView tvEn,
      @NonNull TextView tvEs) {
    this.rootView = rootView;
    this.btnTvEnglish = btnTvEnglish;
    this.btnTvSpanish = btnTvSpanish;
    this.imgFlagEn = imgFlagEn;
    this.imgFlagEs = imgFlagEs;
    this.tvEn = tvEn;
    this.tvEs = tvEs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguageTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguageTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view manually below keeps attachment under this method's
    // control. An attachToParent of true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_language_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguageTvBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The six lookups run in sequence. For example, with btnTvEnglish and btnTvSpanish present but
    // imgFlagEn absent, the third check breaks out and id is R.id.imgFlagEn.
    missingId: {
      id = R.id.btnTvEnglish;
      LinearLayout btnTvEnglish = ViewBindings.findChildViewById(rootView, id);
      if (btnTvEnglish == null) {
        break missingId;
      }

      id = R.id.btnTvSpanish;
      LinearLayout btnTvSpanish = ViewBindings.findChildViewById(rootView, id);
      if (btnTvSpanish == null) {
        break missingId;
      }

      id = R.id.imgFlagEn;
      ImageView imgFlagEn = ViewBindings.findChildViewById(rootView, id);
      if (imgFlagEn == null) {
        break missingId;
      }

      id = R.id.imgFlagEs;
      ImageView imgFlagEs = ViewBindings.findChildViewById(rootView, id);
      if (imgFlagEs == null) {
        break missingId;
      }

      id = R.id.tvEn;
      TextView tvEn = ViewBindings.findChildViewById(rootView, id);
      if (tvEn == null) {
        break missingId;
      }

      id = R.id.tvEs;
      TextView tvEs = ViewBindings.findChildViewById(rootView, id);
      if (tvEs == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed to bind is not a LinearLayout.
      return new DialogLanguageTvBinding((LinearLayout) rootView, btnTvEnglish, btnTvSpanish,
          imgFlagEn, imgFlagEs, tvEn, tvEs);
    }
    // Only reached after a break. The id left from the failed lookup is turned into its resource
    // name, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
