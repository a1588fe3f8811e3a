/*
 * Binds the material_card layout, whose root is a MaterialCardView with an icon, a title and a
 * background image beneath it. inflate builds the tree, and bind checks three child IDs in order
 * before constructing the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;
import com.google.android.material.card.MaterialCardView;

public final class MaterialCardBinding implements ViewBinding {
   @NonNull
   public final MaterialCardView rootCard;
   @NonNull
   public final ImageView iconImage;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final ImageView ivGenreBackground;

   public MaterialCardBinding(@NonNull MaterialCardView rootCard, @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull ImageView ivGenreBackground) {
      this.rootCard = rootCard;
      this.iconImage = iconImage;
      this.titleText = titleText;
      this.ivGenreBackground = ivGenreBackground;
   }

   @NonNull
   @Override
   public final View getRoot() {
      return this.rootCard;
   }

   @NonNull
   public static MaterialCardBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only supplies layout params here. addView attaches the root, so attachToParent
      // true needs a non-null parent.
      View root = inflater.inflate(R.layout.material_card, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static MaterialCardBinding bind(@NonNull View rootView) {
      int id;
      // id tracks the current lookup. If iconImage and titleText are both missing, the break at
      // iconImage makes the message name iconImage only.
      missingId: {
         id = R.id.iconImage;
         ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
         if (iconImage == null) {
            break missingId;
         }

         id = R.id.titleText;
         TextView titleText = ViewBindings.findChildViewById(rootView, id);
         if (titleText == null) {
            break missingId;
         }

         id = R.id.ivGenreBackground;
         // The background is an ImageView separate from iconImage. Because both share a type, only
         // the argument order in the constructor call keeps them apart.
         ImageView ivGenreBackground = ViewBindings.findChildViewById(rootView, id);
         if (ivGenreBackground == null) {
            break missingId;
         }

         // The root cast to MaterialCardView happens only after all three children are found.
         return new MaterialCardBinding((MaterialCardView) rootView, iconImage, titleText, ivGenreBackground);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
