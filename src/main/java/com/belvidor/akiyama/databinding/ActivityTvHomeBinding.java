/*
 * Binds the TV home screen, whose layout consists of a single FrameLayout used both as the root
 * and as the content container. inflate builds R.layout.activity_tv_home and passes it to bind,
 * which performs no id lookups.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvidor.akiyama.R;

public final class ActivityTvHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout tvFrameContent;

  private ActivityTvHomeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout tvFrameContent) {
    this.rootView = rootView;
    this.tvFrameContent = tvFrameContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTvHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTvHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tv_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTvHomeBinding bind(@NonNull View rootView) {
    // The explicit null check makes bind fail with a NullPointerException that names rootView
    // instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup happens because the content frame is the root itself, so tvFrameContent and
    // getRoot return the same view. A root that is not a FrameLayout throws ClassCastException
    // here.
    FrameLayout tvFrameContent = (FrameLayout) rootView;

    return new ActivityTvHomeBinding((FrameLayout) rootView, tvFrameContent);
  }
}
