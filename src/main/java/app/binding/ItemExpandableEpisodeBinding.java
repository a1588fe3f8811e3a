/*
 * Inflates an expandable episode row and resolves its nine child views, from container and the
 * thumbnail through the texts and action icons to expandButton and tvSynopsis, into one holder.
 * inflate builds the tree unattached, optionally adds it to a parent, and hands the root to bind,
 * which looks the children up in declaration order and throws on the first one absent. The root
 * must be a LinearLayout. Nothing here changes any view's visibility.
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
 * View binding for item_expandable_episode. One episode row whose synopsis expands below it.
 */
public final class ItemExpandableEpisodeBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   /**
    * Typed as plain View, so a widget of any class with this id passes bind; callers that need a
    * specific type must cast it.
    */
   @NonNull
   public final View container;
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
   @NonNull
   public final ImageView expandButton;
   @NonNull
   public final TextView tvSynopsis;

   /**
    * Private: only bind creates instances, after checking each view for null.
    */
   private ItemExpandableEpisodeBinding(@NonNull LinearLayout rootView, @NonNull View container, @NonNull ImageView imgThumbnail, @NonNull TextView tvEpisode, @NonNull TextView tvTitle, @NonNull TextView tvDuration, @NonNull ImageView ivWatchedCheck, @NonNull ImageView ivDownloadAction, @NonNull ImageView expandButton, @NonNull TextView tvSynopsis) {
      this.rootView = rootView;
      this.container = container;
      this.imgThumbnail = imgThumbnail;
      this.tvEpisode = tvEpisode;
      this.tvTitle = tvTitle;
      this.tvDuration = tvDuration;
      this.ivWatchedCheck = ivWatchedCheck;
      this.ivDownloadAction = ivDownloadAction;
      this.expandButton = expandButton;
      this.tvSynopsis = tvSynopsis;
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ItemExpandableEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ItemExpandableEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot false keeps the returned view the layout root; a true attachToParent with a
      // null parent throws at addView.
      View root = inflater.inflate(R.layout.item_expandable_episode, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ItemExpandableEpisodeBinding bind(@NonNull View rootView) {
      int id = R.id.container;
      // id always names the lookup in progress; if the layout lacks expandButton, the seven
      // earlier lookups succeed, the break leaves id at expandButton, and the exception names that
      // resource, with tvSynopsis never looked up.
      missingId: {
         id = R.id.container;
         View container = ViewBindings.findChildViewById(rootView, id);
         if (container == null) {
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
         id = R.id.expandButton;
         ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
         if (expandButton == null) {
            break missingId;
         }
         id = R.id.tvSynopsis;
         TextView tvSynopsis = ViewBindings.findChildViewById(rootView, id);
         if (tvSynopsis == null) {
            break missingId;
         }

         // Throws ClassCastException when the inflated root is not a LinearLayout.
         return new ItemExpandableEpisodeBinding((LinearLayout) rootView, container, imgThumbnail, tvEpisode, tvTitle, tvDuration, ivWatchedCheck, ivDownloadAction, expandButton, tvSynopsis);
      }
      // The full resource name, in package:id/entry form, goes into the NullPointerException
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
