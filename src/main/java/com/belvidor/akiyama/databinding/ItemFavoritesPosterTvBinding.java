/*
 * Declares the data binding type for the item_favorites_poster_tv layout, exposing its card,
 * poster image, glass overlay, focus border and four text views as fields. The inflate and bind
 * entry points without a component argument fetch DataBindingUtil's default component. They then
 * forward to the deprecated overloads, which pass the layout id to ViewDataBinding's
 * inflateInternal or bind. Those library calls create the concrete subclass for the layout, and
 * that subclass fills the fields through the protected constructor. Callers get the result back
 * typed as this class.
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

public abstract class ItemFavoritesPosterTvBinding extends ViewDataBinding {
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
  public final TextView tvStatusBadge;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable fields it
   * tracks. The view arguments are stored unchanged in the public fields.
   */
  protected ItemFavoritesPosterTvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View borderFocus, CardView cardContainer, ImageView ivPoster, FrameLayout overlayGlass,
      TextView tvEpisodes, TextView tvStatusBadge, TextView tvTitle, TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.borderFocus = borderFocus;
    this.cardContainer = cardContainer;
    this.ivPoster = ivPoster;
    this.overlayGlass = overlayGlass;
    this.tvEpisodes = tvEpisodes;
    this.tvStatusBadge = tvStatusBadge;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @NonNull
  public static ItemFavoritesPosterTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeping root separate from attachToRoot lets root supply layout parameters even when the
    // view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFavoritesPosterTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFavoritesPosterTvBinding>inflateInternal(inflater, R.layout.item_favorites_poster_tv, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFavoritesPosterTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root carries no layout
    // parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFavoritesPosterTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFavoritesPosterTvBinding>inflateInternal(inflater, R.layout.item_favorites_poster_tv, null, false, component);
  }

  public static ItemFavoritesPosterTvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFavoritesPosterTvBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for the view. The cast
    // therefore holds only for views inflated from item_favorites_poster_tv.
    return (ItemFavoritesPosterTvBinding)bind(component, view, R.layout.item_favorites_poster_tv);
  }
}
