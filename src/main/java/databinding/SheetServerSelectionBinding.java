package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

/**
 * View binding for sheet_server_selection. The server selection sheet: cover, anime title, episode and
 * server list.
 */
public final class SheetServerSelectionBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final ImageView coverImage;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final TextView episodeText;
   @NonNull
   public final RecyclerView recyclerView;

   private SheetServerSelectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImage, @NonNull TextView titleText, @NonNull TextView episodeText, @NonNull RecyclerView recyclerView) {
      this.rootView = rootView;
      this.coverImage = coverImage;
      this.titleText = titleText;
      this.episodeText = episodeText;
      this.recyclerView = recyclerView;
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static SheetServerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static SheetServerSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.sheet_server_selection, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static SheetServerSelectionBinding bind(@NonNull View rootView) {
      int id = R.id.coverImage;
      missingId: {
         id = R.id.coverImage;
         ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
         if (coverImage == null) {
            break missingId;
         }
         id = R.id.titleText;
         TextView titleText = ViewBindings.findChildViewById(rootView, id);
         if (titleText == null) {
            break missingId;
         }
         id = R.id.episodeText;
         TextView episodeText = ViewBindings.findChildViewById(rootView, id);
         if (episodeText == null) {
            break missingId;
         }
         id = R.id.recyclerView;
         RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
         if (recyclerView == null) {
            break missingId;
         }

         return new SheetServerSelectionBinding((LinearLayout) rootView, coverImage, titleText, episodeText, recyclerView);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
