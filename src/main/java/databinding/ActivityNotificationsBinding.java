/*
 * Holds the root LinearLayout and four child views of activity_notifications so screen code can
 * reach them without repeated lookups. Either inflate overload builds the view tree and hands it
 * to bind, and bind can also be called directly on a tree built elsewhere. bind finds each child
 * through required and passes them to the private constructor, so the fields are fixed for the
 * life of one binding and one view tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;

/**
 * View binding for activity_notifications: the views its screen code reads. A required view
 * that is missing makes bind throw.
 */
public final class ActivityNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView clearAllButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView notificationsList;

  private ActivityNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView clearAllButton,
      @NonNull TextView emptyText, @NonNull RecyclerView notificationsList) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clearAllButton = clearAllButton;
    this.emptyText = emptyText;
    this.notificationsList = notificationsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets parent only to build layout params; attaching, when asked for, is the
    // separate addView below, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View rootView) {
    // The cast requires the layout's root to be a LinearLayout, otherwise a ClassCastException is
    // thrown; lookups run in argument order, so the first missing id is the one reported.
    return new ActivityNotificationsBinding((LinearLayout) rootView,
        required(rootView, R.id.backButton),
        required(rootView, R.id.clearAllButton),
        required(rootView, R.id.emptyText),
        required(rootView, R.id.notificationsList));
  }

  private static <T extends View> T required(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
