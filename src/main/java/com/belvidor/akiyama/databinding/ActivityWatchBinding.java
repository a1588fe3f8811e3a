/*
 * Declares the data-binding contract for the watch screen, which has a video player view, a web
 * view, a progress bar and an included error layout, all driven by a bindable Status. The class is
 * abstract: setVideoStatus and the rebinding behaviour are supplied by a subclass that
 * ViewDataBinding creates when inflating or binding R.layout.activity_watch. The inflate and bind
 * overloads without a component pass DataBindingUtil.getDefaultComponent to their deprecated
 * counterparts, which go through ViewDataBinding's static helpers.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvidor.akiyama.R;
import com.belvidor.akiyama.ui.common.Status;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public abstract class ActivityWatchBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layout;

  /**
   * This is a nested binding for the included error layout, not a plain view, so its own views are
   * reached through its fields and getRoot.
   */
  @NonNull
  public final ErrorLayoutBinding videoError;

  @NonNull
  public final ProgressBar videoProgress;

  @NonNull
  public final StyledPlayerView videoView;

  @NonNull
  public final WebView webView;

  /**
   * Written only by the subclass's setVideoStatus and read during rebinding to decide which of the
   * progress bar and the error layout are visible.
   */
  @Bindable
  protected Status mVideoStatus;

  protected ActivityWatchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layout, ErrorLayoutBinding videoError, ProgressBar videoProgress,
      StyledPlayerView videoView, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.videoError = videoError;
    this.videoProgress = videoProgress;
    this.videoView = videoView;
    this.webView = webView;
  }

  /**
   * Implemented in the subclass, where storing the value also marks the binding dirty and
   * schedules a rebind, so views change on the next binding pass rather than at once.
   */
  public abstract void setVideoStatus(@Nullable Status videoStatus);

  @Nullable
  public Status getVideoStatus() {
    return mVideoStatus;
  }

  @NonNull
  public static ActivityWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component here keeps callers off the deprecated overload while producing
    // the same result.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, typed here as
    // ActivityWatchBinding.
    return ViewDataBinding.<ActivityWatchBinding>inflateInternal(inflater, R.layout.activity_watch, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWatchBinding>inflateInternal(inflater, R.layout.activity_watch, null, false, component);
  }

  public static ActivityWatchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWatchBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns a binding for the given layout id, which is cast to this type;
    // the view is expected to have been inflated from activity_watch.
    return (ActivityWatchBinding)bind(component, view, R.layout.activity_watch);
  }
}
