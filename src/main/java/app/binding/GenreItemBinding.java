/*
 * Holds two TextView references given by the caller: rootView, returned by getRoot, and genreText
 * for the label; the caller decides whether they are the same view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for item_genre, whose root is the genre's TextView itself.
 */
public final class GenreItemBinding implements ViewBinding {
   @NonNull
   public final TextView rootView;
   @NonNull
   public final TextView genreText;

   public GenreItemBinding(@NonNull TextView rootView, @NonNull TextView genreText) {
      this.rootView = rootView;
      this.genreText = genreText;
   }

   @NonNull
   @Override
   public View getRoot() {
      return rootView;
   }
}
