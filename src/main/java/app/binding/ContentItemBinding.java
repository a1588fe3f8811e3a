/*
 * Only stores references. It has no inflate or bind, and getRoot returns whatever root was passed
 * in.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

/**
 * Typed references for a home content card (layout content_item). ContentAdapter looks the views
 * up itself and builds this holder from them.
 */
public final class ContentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView genres;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public ContentItemBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button, @NonNull TextView genres, @NonNull ImageView poster, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.genres = genres;
    this.poster = poster;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
