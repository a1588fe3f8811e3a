/*
 * inflate creates the layout and passes its root to bind. bind resolves each required child by id
 * in a fixed order, stops at the first one that is absent and names it in a NullPointerException.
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
 * View binding for anime_card. One anime card: cover, title and year.
 */
public final class AnimeCardBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final ImageView animeImage;
   @NonNull
   public final TextView title;
   @NonNull
   public final TextView year;

   private AnimeCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView animeImage, @NonNull TextView title, @NonNull TextView year) {
      this.rootView = rootView;
      this.animeImage = animeImage;
      this.title = title;
      this.year = year;
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static AnimeCardBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static AnimeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated with attach set to false and then added by hand, so bind receives the layout's
      // own root, because inflating with attach set to true would return the parent instead. With
      // attachToParent true, parent must not be null.
      View root = inflater.inflate(R.layout.anime_card, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static AnimeCardBinding bind(@NonNull View rootView) {
      int id = R.id.animeImage;
      // Each failed lookup leaves id on the missing view and breaks out, so the code after the
      // block runs only when a view is absent.
      missingId: {
         id = R.id.animeImage;
         ImageView animeImage = ViewBindings.findChildViewById(rootView, id);
         if (animeImage == null) {
            break missingId;
         }
         id = R.id.title;
         TextView title = ViewBindings.findChildViewById(rootView, id);
         if (title == null) {
            break missingId;
         }
         id = R.id.year;
         TextView year = ViewBindings.findChildViewById(rootView, id);
         if (year == null) {
            break missingId;
         }

         // The root must be a LinearLayout, or this cast throws ClassCastException.
         return new AnimeCardBinding((LinearLayout) rootView, animeImage, title, year);
      }
      // getResourceName gives the package:type/entry form, so a missing title reports a name
      // ending in :id/title.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
