/*
 * Holds a ConstraintLayout root and one ImageView child, built only through its constructor
 * because this class has no inflate or bind method; getRoot returns the ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ConstraintItemBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootConstraint;
   @NonNull
   public final ImageView imageView;

   public ConstraintItemBinding(@NonNull ConstraintLayout rootConstraint, @NonNull ImageView imageView) {
      this.rootConstraint = rootConstraint;
      this.imageView = imageView;
   }

   @NonNull
   @Override
   public final View getRoot() {
      return this.rootConstraint;
   }
}
