/*
 * Declares the data binding type for the item_poster_tv layout, exposing its card, poster image,
 * glass overlay, focus border and episodes, rating, title and type texts as fields. Every inflate
 * and bind overload ends in ViewDataBinding's inflateInternal or bind with that layout id. The
 * overloads without a component argument first fetch DataBindingUtil's default component. The
 * library builds the concrete subclass for the layout, whose constructor call fills the fields.
 * The result comes back typed as this class.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvidor.akiyama.R;

public abstract class ItemPosterTvBinding extends ViewDataBinding {
  @NonNull
  public final View borderFocus;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final ImageView ivPoster;

  @NonNull
  public final FrameLayout overlayGlass;

  @NonNull
  public final TextView tvEpisodes;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  /**
   * The arguments with a leading underscore go to ViewDataBinding unchanged. The view arguments
   * become the public fields in the order they are passed.
   */
  protected ItemPosterTvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View borderFocus, CardView cardContainer, ImageView ivPoster, FrameLayout overlayGlass,
      TextView tvEpisodes, TextView tvRating, TextView tvTitle, TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.borderFocus = borderFocus;
    this.cardContainer = cardContainer;
    this.ivPoster = ivPoster;
    this.overlayGlass = overlayGlass;
    this.tvEpisodes = tvEpisodes;
    this.tvRating = tvRating;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @NonNull
  public static ItemPosterTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeping root separate from attachToRoot lets root supply layout parameters even when the
    // view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPosterTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPosterTvBinding>inflateInternal(inflater, R.layout.item_poster_tv, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPosterTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPosterTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the returned root gets no layout parameters from any
    // container.
    return ViewDataBinding.<ItemPosterTvBinding>inflateInternal(inflater, R.layout.item_poster_tv, null, false, component);
  }

  public static ItemPosterTvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPosterTvBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding class the library creates. The cast therefore holds only
    // for views inflated from item_poster_tv.
    return (ItemPosterTvBinding)bind(component, view, R.layout.item_poster_tv);
  }
}
