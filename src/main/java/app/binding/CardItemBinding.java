/*
 * Abstract data-binding type for a poster card item that keeps its own typed references to the
 * eight views it passes to the ItemFavoritesPosterTvBinding constructor. inflate delegates to that
 * superclass and narrows the result to this type.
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

import com.belvidor.akiyama.databinding.ItemFavoritesPosterTvBinding;

public abstract class CardItemBinding extends ItemFavoritesPosterTvBinding {
   @NonNull
   public final View iconView;
   @NonNull
   public final CardView cardView;
   @NonNull
   public final ImageView imageView;
   @NonNull
   public final FrameLayout frameLayout;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final TextView subtitleText;
   @NonNull
   public final TextView detailText;
   @NonNull
   public final TextView footerText;
   public static final int DEFAULT_FLAGS = 0;

   /**
    * The same view objects go to the superclass constructor and into the fields of this class, in
    * the order the parameters list them.
    */
   public CardItemBinding(Object bindingComponent, View root, View iconView, CardView cardView, ImageView imageView, FrameLayout frameLayout, TextView titleText, TextView subtitleText, TextView detailText, TextView footerText) {
      super(bindingComponent, root, 0, iconView, cardView, imageView, frameLayout, titleText, subtitleText, detailText, footerText);
      this.iconView = iconView;
      this.cardView = cardView;
      this.imageView = imageView;
      this.frameLayout = frameLayout;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.detailText = detailText;
      this.footerText = footerText;
   }

   @NonNull
   public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      // The cast succeeds only when the superclass inflate returns an instance of this class. Any
      // other ItemFavoritesPosterTvBinding makes it throw ClassCastException.
      return (CardItemBinding) ItemFavoritesPosterTvBinding.inflate(inflater, root, attachToRoot);
   }
}
