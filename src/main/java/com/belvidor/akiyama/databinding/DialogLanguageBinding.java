/*
 * Binds the dialog_language layout, a LinearLayout holding three selectable rows for English,
 * Hindi and Spanish, each with a flag image and a text label. inflate builds the view tree and
 * hands the root to bind. bind fetches all nine children in a fixed order, throws naming the first
 * missing one, and otherwise stores them in final public fields. Callers work with the rows, flags
 * and labels through those fields and show the dialog through getRoot.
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

public final class DialogLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnSelectEnglish;

  @NonNull
  public final LinearLayout btnSelectHindi;

  @NonNull
  public final LinearLayout btnSelectSpanish;

  @NonNull
  public final ImageView imgFlagEn;

  @NonNull
  public final ImageView imgFlagEs;

  @NonNull
  public final ImageView imgFlagHi;

  @NonNull
  public final TextView tvEn;

  @NonNull
  public final TextView tvEs;

  @NonNull
  public final TextView tvHi;

  /**
   * Private, so instances only come from bind, which has already checked that every argument was
   * found.
   */
  private DialogLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnSelectEnglish, @NonNull LinearLayout btnSelectHindi,
      @NonNull LinearLayout btnSelectSpanish, @NonNull ImageView imgFlagEn,
      @NonNull ImageView imgFlagEs, @NonNull ImageView imgFlagHi, @NonNull TextView tvEn,
      @NonNull TextView tvEs, @NonNull TextView tvHi) {
    this.rootView = rootView;
    this.btnSelectEnglish = btnSelectEnglish;
    this.btnSelectHindi = btnSelectHindi;
    this.btnSelectSpanish = btnSelectSpanish;
    this.imgFlagEn = imgFlagEn;
    this.imgFlagEs = imgFlagEs;
    this.imgFlagHi = imgFlagHi;
    this.tvEn = tvEn;
    this.tvEs = tvEs;
    this.tvHi = tvHi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): there is no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters, and the inflater never attaches the view. If
    // attachToParent is true and parent is null, the addView call below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order matters only for the error. Each failed check jumps past the remaining lookups. For
    // example, if btnSelectHindi is absent, id stays R.id.btnSelectHindi and the flag and label
    // lookups never run.
    missingId: {
      id = R.id.btnSelectEnglish;
      LinearLayout btnSelectEnglish = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectEnglish == null) {
        break missingId;
      }

      id = R.id.btnSelectHindi;
      LinearLayout btnSelectHindi = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectHindi == null) {
        break missingId;
      }

      id = R.id.btnSelectSpanish;
      LinearLayout btnSelectSpanish = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectSpanish == null) {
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

      id = R.id.imgFlagHi;
      ImageView imgFlagHi = ViewBindings.findChildViewById(rootView, id);
      if (imgFlagHi == null) {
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

      id = R.id.tvHi;
      TextView tvHi = ViewBindings.findChildViewById(rootView, id);
      if (tvHi == null) {
        break missingId;
      }

      // All nine views are non-null here, matching the @NonNull fields. The cast assumes the root
      // is a LinearLayout and throws ClassCastException otherwise.
      return new DialogLanguageBinding((LinearLayout) rootView, btnSelectEnglish, btnSelectHindi,
          btnSelectSpanish, imgFlagEn, imgFlagEs, imgFlagHi, tvEn, tvEs, tvHi);
    }
    // The label and this local variable share the name missingId without clashing, since Java
    // keeps statement labels apart from variable names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
