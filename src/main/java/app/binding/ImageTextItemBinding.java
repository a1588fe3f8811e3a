/*
 * Holds a ConstraintLayout root with an ImageView and a TextView. There is no inflate or bind
 * here, so callers build it from views they already have; getRoot returns the ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ImageTextItemBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final ImageView imageView;
   @NonNull
   public final TextView labelText;

   public ImageTextItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageView, @NonNull TextView labelText) {
      this.rootLayout = rootLayout;
      this.imageView = imageView;
      this.labelText = labelText;
   }

   @NonNull
   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
