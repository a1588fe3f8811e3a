/*
 * Inflates an episode card and resolves its seven child views, statusBar, the thumbnail, the
 * episode, title and duration texts, the watched mark and the download action, into one holder.
 * inflate builds the tree unattached, optionally adds it to a parent, and passes the root to bind.
 * bind looks each child up in a fixed order and throws on the first absent one. The root must be a
 * LinearLayout, since bind casts it.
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
 * View binding for item_episode_card_detail. One episode card of the episode list.
 */
public final class ItemEpisodeCardBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final View statusBar;
   @NonNull
   public final ImageView imgThumbnail;
   @NonNull
   public final TextView tvEpisode;
   @NonNull
   public final TextView tvTitle;
   @NonNull
   public final TextView tvDuration;
   @NonNull
   public final ImageView ivWatchedCheck;
   @NonNull
   public final ImageView ivDownloadAction;

   /**
    * Private: instances come only from bind, which has checked every view for null before calling
    * it.
    */
   private ItemEpisodeCardBinding(@NonNull LinearLayout rootView, @NonNull View statusBar, @NonNull ImageView imgThumbnail, @NonNull TextView tvEpisode, @NonNull TextView tvTitle, @NonNull TextView tvDuration, @NonNull ImageView ivWatchedCheck, @NonNull ImageView ivDownloadAction) {
      this.rootView = rootView;
      this.statusBar = statusBar;
      this.imgThumbnail = imgThumbnail;
      this.tvEpisode = tvEpisode;
      this.tvTitle = tvTitle;
      this.tvDuration = tvDuration;
      this.ivWatchedCheck = ivWatchedCheck;
      this.ivDownloadAction = ivDownloadAction;
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ItemEpisodeCardBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ItemEpisodeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot false keeps the returned view the layout root; a true attachToParent with a
      // null parent throws at addView.
      View root = inflater.inflate(R.layout.item_episode_card_detail, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ItemEpisodeCardBinding bind(@NonNull View rootView) {
      int id = R.id.statusBar;
      // id follows the lookup in progress, so after a break it is the first absent view's id; if
      // tvTitle is absent, statusBar through tvEpisode are found, the break leaves id at tvTitle,
      // and the message names it.
      missingId: {
         id = R.id.statusBar;
         View statusBar = ViewBindings.findChildViewById(rootView, id);
         if (statusBar == null) {
            break missingId;
         }
         id = R.id.imgThumbnail;
         ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
         if (imgThumbnail == null) {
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
         id = R.id.tvDuration;
         TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
         if (tvDuration == null) {
            break missingId;
         }
         id = R.id.ivWatchedCheck;
         ImageView ivWatchedCheck = ViewBindings.findChildViewById(rootView, id);
         if (ivWatchedCheck == null) {
            break missingId;
         }
         id = R.id.ivDownloadAction;
         ImageView ivDownloadAction = ViewBindings.findChildViewById(rootView, id);
         if (ivDownloadAction == null) {
            break missingId;
         }

         // The cast throws ClassCastException when the inflated root is not a LinearLayout.
         return new ItemEpisodeCardBinding((LinearLayout) rootView, statusBar, imgThumbnail, tvEpisode, tvTitle, tvDuration, ivWatchedCheck, ivDownloadAction);
      }
      // getResourceName yields the package:id/name form that the NullPointerException message
      // carries.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
