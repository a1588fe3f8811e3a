/*
 * Binds the activity_downloaded_episodes layout: a CoordinatorLayout root with a toolbar, a
 * RecyclerView of episodes, a selection bar, two ImageView controls and a count label. inflate
 * builds the tree and passes the root to bind, which looks up six IDs in order and only then
 * constructs the binding.
 */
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

public final class LoadingScreenBinding implements ViewBinding {
   @NonNull
   public final CoordinatorLayout rootLayout;
   @NonNull
   public final ImageView btnCloseSelection;
   @NonNull
   public final ImageView btnMarkSelectedWatched;
   /**
    * A descendant ConstraintLayout looked up by R.id.selectionBar, separate from the root.
    */
   @NonNull
   public final ConstraintLayout selectionBar;
   @NonNull
   public final RecyclerView rvDownloadedEpisodes;
   @NonNull
   public final Toolbar toolbar;
   @NonNull
   public final TextView tvSelectionCount;

   /**
    * btnCloseSelection and btnMarkSelectedWatched share a type, so swapping those two arguments
    * compiles but binds each field to the other view.
    */
   public LoadingScreenBinding(@NonNull CoordinatorLayout rootLayout, @NonNull ImageView btnCloseSelection, @NonNull ImageView btnMarkSelectedWatched, @NonNull ConstraintLayout selectionBar, @NonNull RecyclerView rvDownloadedEpisodes, @NonNull Toolbar toolbar, @NonNull TextView tvSelectionCount) {
      this.rootLayout = rootLayout;
      this.btnCloseSelection = btnCloseSelection;
      this.btnMarkSelectedWatched = btnMarkSelectedWatched;
      this.selectionBar = selectionBar;
      this.rvDownloadedEpisodes = rvDownloadedEpisodes;
      this.toolbar = toolbar;
      this.tvSelectionCount = tvSelectionCount;
   }

   /**
    * The root is always the CoordinatorLayout, never selectionBar.
    */
   @NonNull
   @Override
   public final View getRoot() {
      return this.rootLayout;
   }

   @NonNull
   public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
      // With a null parent, the layout root's layout_* attributes are not resolved, and the caller
      // must attach the returned root itself.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false, so the parent only supplies layout params. addView then attaches
      // the root before bind runs, and it needs a non-null parent when attachToParent is true.
      View root = inflater.inflate(R.layout.activity_downloaded_episodes, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static LoadingScreenBinding bind(@NonNull View rootView) {
      // id is set before each lookup, so after a break it names the first missing view. With
      // toolbar and tvSelectionCount both absent, the message names toolbar.
      int id;
      missingId: {
         id = R.id.btnCloseSelection;
         ImageView btnCloseSelection = ViewBindings.findChildViewById(rootView, id);
         if (btnCloseSelection == null) {
            break missingId;
         }
         id = R.id.btnMarkSelectedWatched;
         ImageView btnMarkSelectedWatched = ViewBindings.findChildViewById(rootView, id);
         if (btnMarkSelectedWatched == null) {
            break missingId;
         }
         id = R.id.selectionBar;
         ConstraintLayout selectionBar = ViewBindings.findChildViewById(rootView, id);
         if (selectionBar == null) {
            break missingId;
         }
         id = R.id.rvDownloadedEpisodes;
         RecyclerView rvDownloadedEpisodes = ViewBindings.findChildViewById(rootView, id);
         if (rvDownloadedEpisodes == null) {
            break missingId;
         }
         id = R.id.toolbar;
         // Requires the androidx.appcompat Toolbar. A MaterialToolbar subclass passes the cast,
         // while the framework android.widget.Toolbar fails it.
         Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
         if (toolbar == null) {
            break missingId;
         }
         id = R.id.tvSelectionCount;
         TextView tvSelectionCount = ViewBindings.findChildViewById(rootView, id);
         if (tvSelectionCount == null) {
            break missingId;
         }
         // The root is cast to CoordinatorLayout only here, after all six IDs are found.
         return new LoadingScreenBinding((CoordinatorLayout) rootView, btnCloseSelection, btnMarkSelectedWatched, selectionBar, rvDownloadedEpisodes, toolbar, tvSelectionCount);
      }
      // getResourceName gives the ID's full package:type/entry name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
