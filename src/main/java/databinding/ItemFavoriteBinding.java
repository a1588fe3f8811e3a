/*
 * Wraps the root LinearLayout of item_favorite with its badge, detail, poster and title views, so
 * callers can set them without looking them up again. Views are resolved once in bind, either on a
 * tree produced by inflate or on one created elsewhere, and stay fixed for the life of the
 * binding.
 */
package databinding;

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

/**
 * View binding for item_favorite: the views its screen code reads. A required view
 * that is missing makes bind throw.
 */
public final class ItemFavoriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final TextView title;

  private ItemFavoriteBinding(@NonNull LinearLayout rootView, @NonNull TextView badge,
      @NonNull TextView detail, @NonNull ImageView poster, @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.detail = detail;
    this.poster = poster;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching, if requested, is the addView
    // that follows, so bind sees the same root in both cases.
    View root = inflater.inflate(R.layout.item_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteBinding bind(@NonNull View rootView) {
    return new ItemFavoriteBinding((LinearLayout) rootView,
        required(rootView, R.id.badge),
        required(rootView, R.id.detail),
        required(rootView, R.id.poster),
        required(rootView, R.id.title));
  }

  /**
   * ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and a
   * root that is not a ViewGroup yields null; a miss throws NullPointerException whose message
   * ends with the name from getResourceName, in the form package:id/badge.
   */
  private static <T extends View> T required(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
