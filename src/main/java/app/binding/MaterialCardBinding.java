package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

/**
 * The root of this card binding is the MaterialCardView itself, so getRoot returns the card rather
 * than a container around it.
 */
public final class MaterialCardBinding implements ViewBinding {
   @NonNull
   public final MaterialCardView rootCard;
   @NonNull
   public final ImageView iconImage;
   @NonNull
   public final TextView titleText;

   public MaterialCardBinding(@NonNull MaterialCardView rootCard, @NonNull ImageView iconImage, @NonNull TextView titleText) {
      this.rootCard = rootCard;
      this.iconImage = iconImage;
      this.titleText = titleText;
   }

   @NonNull
   @Override
   public final View getRoot() {
      return this.rootCard;
   }
}
