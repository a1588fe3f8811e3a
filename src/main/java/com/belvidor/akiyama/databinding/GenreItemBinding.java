/*
 * Wraps a layout whose root is itself a single TextView. bind casts the root and stores it twice,
 * as the private root and as the public genreChip field, so both refer to the same object.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvidor.akiyama.R;

public final class GenreItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView genreChip;

  private GenreItemBinding(@NonNull TextView rootView, @NonNull TextView genreChip) {
    this.rootView = rootView;
    this.genreChip = genreChip;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GenreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params; with attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.genre_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenreItemBinding bind(@NonNull View rootView) {
    // A run-time check despite @NonNull, since the annotation does not stop null at run time.
    // Without it, casting null below would succeed and the binding would hold null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the chip itself, so no id lookup is needed; a root of another type fails here
    // with ClassCastException.
    TextView genreChip = (TextView) rootView;

    return new GenreItemBinding((TextView) rootView, genreChip);
  }
}
