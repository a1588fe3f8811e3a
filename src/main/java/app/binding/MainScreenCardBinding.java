/*
 * Exposes the cover image and the title, subtitle and type texts of main_screen_card. inflate
 * creates the layout and forwards it to bind, which resolves each child through required and
 * builds the binding in one call. A missing view therefore throws before any instance exists.
 */
package app.binding;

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
 * View binding for main_screen_card: the views its screen code reads. A required view
 * that is missing makes bind throw.
 */
public final class MainScreenCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView typeText;

  private MainScreenCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImage,
      @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; it is attached below when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.main_screen_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenCardBinding bind(@NonNull View rootView) {
    // Lookups run left to right, so the first absent view in this list is the one named; the root
    // must be a LinearLayout for the cast.
    return new MainScreenCardBinding((LinearLayout) rootView,
        required(rootView, R.id.coverImage),
        required(rootView, R.id.subtitleText),
        required(rootView, R.id.titleText),
        required(rootView, R.id.typeText));
  }

  /**
   * T follows the constructor parameter each call feeds, so a view of the wrong class surfaces as
   * a ClassCastException in bind.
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
