package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * A FrameLayout holding an image. getRoot returns the FrameLayout, so attach that rather than the
 * ImageView.
 */
public final class FrameImageBinding implements ViewBinding {
   @NonNull
   public final FrameLayout frameLayout;
   @NonNull
   public final ImageView imageView;

   public FrameImageBinding(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView) {
      this.frameLayout = frameLayout;
      this.imageView = imageView;
   }

   @NonNull
   @Override
   public final View getRoot() {
      return this.frameLayout;
   }
}
