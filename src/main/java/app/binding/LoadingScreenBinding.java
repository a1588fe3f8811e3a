package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;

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

   @NonNull
   public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_downloaded_episodes, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static LoadingScreenBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
         id = R.id.btnCloseSelection;
         ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
         if (leftImage == null) {
            break missingId;
         }
         id = R.id.btnMarkSelectedWatched;
         ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
         if (rightImage == null) {
            break missingId;
         }
         id = R.id.selectionBar;
         ConstraintLayout contentConstraint = ViewBindings.findChildViewById(rootView, id);
         if (contentConstraint == null) {
            break missingId;
         }
         id = R.id.rvDownloadedEpisodes;
         RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
         if (listView == null) {
            break missingId;
         }
         id = R.id.toolbar;
         Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
         if (toolbar == null) {
            break missingId;
         }
         id = R.id.tvSelectionCount;
         TextView messageText = ViewBindings.findChildViewById(rootView, id);
         if (messageText == null) {
            break missingId;
         }
         return new LoadingScreenBinding((CoordinatorLayout) rootView, leftImage, rightImage, contentConstraint, listView, toolbar, messageText);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
