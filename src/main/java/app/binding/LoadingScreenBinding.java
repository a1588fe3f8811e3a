package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the loading screen. All seven references are set once, in the constructor,
 * and never change.
 */
public final class LoadingScreenBinding implements ViewBinding {
   @NonNull
   public final CoordinatorLayout rootLayout;
   @NonNull
   public final ImageView leftImage;
   @NonNull
   public final ImageView rightImage;
   @NonNull
   public final ConstraintLayout contentConstraint;
   @NonNull
   public final RecyclerView listView;
   @NonNull
   public final Toolbar toolbar;
   @NonNull
   public final TextView messageText;

   /**
    * leftImage and rightImage share a type, so swapping those two arguments compiles but binds
    * each field to the other view.
    */
   public LoadingScreenBinding(@NonNull CoordinatorLayout rootLayout, @NonNull ImageView leftImage, @NonNull ImageView rightImage, @NonNull ConstraintLayout contentConstraint, @NonNull RecyclerView listView, @NonNull Toolbar toolbar, @NonNull TextView messageText) {
      this.rootLayout = rootLayout;
      this.leftImage = leftImage;
      this.rightImage = rightImage;
      this.contentConstraint = contentConstraint;
      this.listView = listView;
      this.toolbar = toolbar;
      this.messageText = messageText;
   }

   /**
    * The root is always the CoordinatorLayout, never contentConstraint.
    */
   @NonNull
   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
