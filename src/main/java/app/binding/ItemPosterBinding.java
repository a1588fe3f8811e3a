/*
 * Builds typed references to the five views of the item_poster layout, either by inflating it or
 * from an existing root. inflate creates the view and delegates to bind, which checks each id in
 * turn and constructs the binding only when all five were found. The first absent view stops the
 * lookups with an exception naming its resource.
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
 * View binding for item_poster. Shows one poster row of the episode list: poster image, title, episode label and air time.
 */
public final class ItemPosterBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final ImageView imgPoster;
   @NonNull
   public final TextView tvTitle;
   @NonNull
   public final TextView tvEpisodeLabel;
   @NonNull
   public final ImageView timeIcon;
   @NonNull
   public final TextView tvTime;

   private ItemPosterBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPoster, @NonNull TextView tvTitle, @NonNull TextView tvEpisodeLabel, @NonNull ImageView timeIcon, @NonNull TextView tvTime) {
      this.rootView = rootView;
      this.imgPoster = imgPoster;
      this.tvTitle = tvTitle;
      this.tvEpisodeLabel = tvEpisodeLabel;
      this.timeIcon = timeIcon;
      this.tvTime = tvTime;
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ItemPosterBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ItemPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent supplies layout params but is not attached here; with attachToParent true, a
      // null parent makes addView throw.
      View root = inflater.inflate(R.layout.item_poster, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ItemPosterBinding bind(@NonNull View rootView) {
      // id always holds the identifier last tried, so after a break the code below the labelled
      // block knows which view was missing.
      int id = R.id.imgPoster;
      // Leaving the block through break skips the return and falls through to the throw; reaching
      // its end means every lookup succeeded.
      missingId: {
         id = R.id.imgPoster;
         ImageView imgPoster = ViewBindings.findChildViewById(rootView, id);
         if (imgPoster == null) {
            break missingId;
         }
         id = R.id.tvTitle;
         TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
         if (tvTitle == null) {
            break missingId;
         }
         id = R.id.tvEpisodeLabel;
         TextView tvEpisodeLabel = ViewBindings.findChildViewById(rootView, id);
         if (tvEpisodeLabel == null) {
            break missingId;
         }
         id = R.id.timeIcon;
         ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
         if (timeIcon == null) {
            break missingId;
         }
         id = R.id.tvTime;
         TextView tvTime = ViewBindings.findChildViewById(rootView, id);
         if (tvTime == null) {
            break missingId;
         }

         // The root must be a LinearLayout for this cast, and the views must follow the
         // constructor's parameter order, since the two ImageViews and three TextViews would
         // otherwise be swapped without any error.
         return new ItemPosterBinding((LinearLayout) rootView, imgPoster, tvTitle, tvEpisodeLabel, timeIcon, tvTime);
      }
      // Runs only after a break; getResourceName turns the numeric id into its full resource name
      // for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
