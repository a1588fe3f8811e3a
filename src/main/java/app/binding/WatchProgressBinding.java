/*
 * Creates and holds typed references to the views of the watch_progress layout. inflate builds the
 * layout and passes its root to bind. bind finds each child by id through required and hands the
 * children to the private constructor in parameter order. The root is cast to LinearLayout, so a
 * layout with a different root type fails with ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;

/**
 * View binding for watch_progress: the views its screen code reads. A required view
 * that is missing makes bind throw.
 */
public final class WatchProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView episodeText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView remainingText;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView titleText;

  private WatchProgressBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteButton,
      @NonNull TextView episodeText, @NonNull ProgressBar progressBar,
      @NonNull TextView remainingText, @NonNull ImageView thumbnailImage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.episodeText = episodeText;
    this.progressBar = progressBar;
    this.remainingText = remainingText;
    this.thumbnailImage = thumbnailImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is never attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated with attachToParent false, so inflate returns the layout's own root instead
    // of the parent; it is then added by hand below. Passing attachToParent true with a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.watch_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchProgressBinding bind(@NonNull View rootView) {
    return new WatchProgressBinding((LinearLayout) rootView,
        required(rootView, R.id.deleteButton),
        required(rootView, R.id.episodeText),
        required(rootView, R.id.progressBar),
        required(rootView, R.id.remainingText),
        required(rootView, R.id.thumbnailImage),
        required(rootView, R.id.titleText));
  }

  private static <T extends View> T required(View rootView, int id) {
    // findChildViewById searches the descendants of the root. The result is an unchecked generic,
    // so a view of the wrong type only fails with ClassCastException where bind passes it to the
    // constructor.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
