/*
 * Binds the item_page_thumb layout, a FrameLayout root holding one ImageView. inflate creates the
 * tree, and bind checks that the image child is present before building the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;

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

   @NonNull
   public static FrameImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only supplies layout params during inflation. Attaching is done by addView, so
      // attachToParent true requires a non-null parent.
      View root = inflater.inflate(R.layout.item_page_thumb, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FrameImageBinding bind(@NonNull View rootView) {
      int id = R.id.ivPageThumb;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      // A missing ivPageThumb child yields NullPointerException naming the resource. A root of
      // another type fails the FrameLayout cast below only after the child is found.
      if (imageView == null) {
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      return new FrameImageBinding((FrameLayout) rootView, imageView);
   }
}
