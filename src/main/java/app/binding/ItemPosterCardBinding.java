/*
 * Gives typed access to the poster image, title and subtitle of the item_poster_card layout.
 * inflate creates the layout and passes it to bind, which finds each view in order and constructs
 * the binding only when all three exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;

/**
 * Typed references for a full-size poster page (layout item_poster_card).
 */
public final class ItemPosterCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  private ItemPosterCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView poster, @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.poster = poster;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPosterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only shapes layout params; attaching follows and
    // needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.item_poster_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPosterCardBinding bind(@NonNull View rootView) {
    // Records the id being tried so the throw after the labelled block can name the missing view.
    int id;
    missingId: {
      id = R.id.poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws a ClassCastException.
      return new ItemPosterCardBinding((FrameLayout) rootView, poster, title, subtitle);
    }
    // Reached only through a break from one of the three checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
