/*
 * Inflates the history card layout and resolves its five child views by id into one holder.
 * inflate builds the view tree without attaching it, optionally adds it to the parent, and passes
 * the root to bind. bind looks each view up in turn and throws on the first one absent, naming its
 * resource. The root must be a FrameLayout, since bind casts it.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

/**
 * View binding for history_item. One card of the TV history grid: poster, focus overlay, play badge and title.
 */
public final class HistoryItemBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;
   @NonNull
   public final CardView cardView;
   @NonNull
   public final ImageView imageView;
   @NonNull
   public final View overlayView;
   @NonNull
   public final ImageView badgeView;
   @NonNull
   public final TextView titleText;

   private HistoryItemBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView, @NonNull ImageView imageView, @NonNull View overlayView, @NonNull ImageView badgeView, @NonNull TextView titleText) {
      this.rootView = rootView;
      this.cardView = cardView;
      this.imageView = imageView;
      this.overlayView = overlayView;
      this.badgeView = badgeView;
      this.titleText = titleText;
   }

   @NonNull
   @Override
   public FrameLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated with attachToRoot false so the returned view is the layout root rather than the
      // parent; attaching is then done by hand. A true attachToParent with a null parent fails at
      // addView.
      View root = inflater.inflate(R.layout.history_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static HistoryItemBinding bind(@NonNull View rootView) {
      int id;
      // id always holds the id being looked up, so after a break it names the view that was
      // absent; for example, a layout without imageView finds cardView, stops at imageView, and
      // the message names imageView's resource.
      missingId: {
         id = R.id.cardView;
         CardView cardView = ViewBindings.findChildViewById(rootView, id);
         if (cardView == null) {
            break missingId;
         }
         id = R.id.imageView;
         ImageView imageView = ViewBindings.findChildViewById(rootView, id);
         if (imageView == null) {
            break missingId;
         }
         id = R.id.overlayView;
         View overlayView = ViewBindings.findChildViewById(rootView, id);
         if (overlayView == null) {
            break missingId;
         }
         id = R.id.badgeView;
         ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
         if (badgeView == null) {
            break missingId;
         }
         id = R.id.titleText;
         TextView titleText = ViewBindings.findChildViewById(rootView, id);
         if (titleText == null) {
            break missingId;
         }

         // The cast throws ClassCastException if the inflated root is not a FrameLayout.
         return new HistoryItemBinding((FrameLayout) rootView, cardView, imageView, overlayView, badgeView, titleText);
      }
      // getResourceName gives the full package:type/entry name used in the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
