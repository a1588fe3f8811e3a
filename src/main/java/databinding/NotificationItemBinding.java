/*
 * Holds the root and six views of notification_item: a title, two images, the notification text, a
 * source and a time. The inflate overloads inflate the layout and delegate to bind, which requires
 * every view by id and passes them to the private constructor. The fields are final, so one
 * instance stays tied to the view tree it was built from.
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
 * View binding for notification_item: the views its screen code reads. A required view
 * that is missing makes bind throw.
 */
public final class NotificationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView animeTitle;

  /**
   * Both bitmapImage and coverImage are required, so the layout must contain each id even though
   * the two are separate ImageViews.
   */
  @NonNull
  public final ImageView bitmapImage;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView notificationText;

  @NonNull
  public final TextView sourceText;

  @NonNull
  public final TextView timeText;

  private NotificationItemBinding(@NonNull LinearLayout rootView, @NonNull TextView animeTitle,
      @NonNull ImageView bitmapImage, @NonNull ImageView coverImage,
      @NonNull TextView notificationText, @NonNull TextView sourceText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.animeTitle = animeTitle;
    this.bitmapImage = bitmapImage;
    this.coverImage = coverImage;
    this.notificationText = notificationText;
    this.sourceText = sourceText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Keeping attachToParent false here lets the inflater use parent for layout params only; the
    // optional addView is what attaches the root.
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    // Lookups run in argument order. For example, if the layout lacked timeText, the five earlier
    // lookups would succeed, the last would throw, and the message would name timeText.
    return new NotificationItemBinding((LinearLayout) rootView,
        required(rootView, R.id.animeTitle),
        required(rootView, R.id.bitmapImage),
        required(rootView, R.id.coverImage),
        required(rootView, R.id.notificationText),
        required(rootView, R.id.sourceText),
        required(rootView, R.id.timeText));
  }

  /**
   * Returns the view already cast to the type the constructor expects; a null result becomes a
   * NullPointerException naming the missing resource.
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
