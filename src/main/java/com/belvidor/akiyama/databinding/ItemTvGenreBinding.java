/*
 * Binds the genre item layout, whose root is itself the single TextView, so there is no child
 * lookup and bind cannot fail with a missing-view error.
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

public final class ItemTvGenreBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvGenreName;

  /**
   * rootView and tvGenreName are the same TextView object, exposed both as the root and as a named
   * field.
   */
  private ItemTvGenreBinding(@NonNull TextView rootView, @NonNull TextView tvGenreName) {
    this.rootView = rootView;
    this.tvGenreName = tvGenreName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvGenreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvGenreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tv_genre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvGenreBinding bind(@NonNull View rootView) {
    // With no ID lookup to fail first, a null root is caught here and throws NullPointerException
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView tvGenreName = (TextView) rootView;

    return new ItemTvGenreBinding((TextView) rootView, tvGenreName);
  }
}
