/*
 * Binds the item_read_status layout: a plain View named statusBar, a read icon, episode, title and
 * status texts, and a download action icon. inflate builds the layout and hands it to bind. bind
 * looks up the six children in declaration order and builds the binding once all are present;
 * otherwise it throws, naming the first absent id.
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
 * View binding for item_read_status. One chapter row with its read status.
 */
public final class ItemReadStatusBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   /**
    * Typed as plain View, so callers get only View methods on it, such as background or
    * visibility, unless they cast.
    */
   @NonNull
   public final View statusBar;
   @NonNull
   public final ImageView ivReadIcon;
   @NonNull
   public final TextView tvEpisode;
   @NonNull
   public final TextView tvTitle;
   @NonNull
   public final TextView tvStatus;
   @NonNull
   public final ImageView ivDownloadAction;

   private ItemReadStatusBinding(@NonNull LinearLayout rootView, @NonNull View statusBar, @NonNull ImageView ivReadIcon, @NonNull TextView tvEpisode, @NonNull TextView tvTitle, @NonNull TextView tvStatus, @NonNull ImageView ivDownloadAction) {
      this.rootView = rootView;
      this.statusBar = statusBar;
      this.ivReadIcon = ivReadIcon;
      this.tvEpisode = tvEpisode;
      this.tvTitle = tvTitle;
      this.tvStatus = tvStatus;
      this.ivDownloadAction = ivDownloadAction;
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ItemReadStatusBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ItemReadStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching so the parent only supplies layout params; attachToParent true
      // with a null parent throws in addView.
      View root = inflater.inflate(R.layout.item_read_status, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ItemReadStatusBinding bind(@NonNull View rootView) {
      // Holds the id of the lookup in progress, so after a break it identifies the missing view
      // for the message.
      int id = R.id.statusBar;
      missingId: {
         id = R.id.statusBar;
         View statusBar = ViewBindings.findChildViewById(rootView, id);
         if (statusBar == null) {
            break missingId;
         }
         id = R.id.ivReadIcon;
         ImageView ivReadIcon = ViewBindings.findChildViewById(rootView, id);
         if (ivReadIcon == null) {
            break missingId;
         }
         id = R.id.tvEpisode;
         TextView tvEpisode = ViewBindings.findChildViewById(rootView, id);
         if (tvEpisode == null) {
            break missingId;
         }
         id = R.id.tvTitle;
         TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
         if (tvTitle == null) {
            break missingId;
         }
         id = R.id.tvStatus;
         TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
         if (tvStatus == null) {
            break missingId;
         }
         id = R.id.ivDownloadAction;
         ImageView ivDownloadAction = ViewBindings.findChildViewById(rootView, id);
         if (ivDownloadAction == null) {
            break missingId;
         }

         // Constructor arguments are positional and several share a type (two ImageViews, three
         // TextViews), so reordering them would bind the wrong views without any error; the root
         // must be a LinearLayout.
         return new ItemReadStatusBinding((LinearLayout) rootView, statusBar, ivReadIcon, tvEpisode, tvTitle, tvStatus, ivDownloadAction);
      }
      // Only reached by a break from one of the six checks.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
