/*
 * Concrete card binding that carries no variables and sets no view properties. It only tracks
 * whether a rebind is pending, under a lock on itself, and holds a static table that maps seven
 * view IDs to binding slots.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import com.belvidor.akiyama.R;

public final class CardItemBindingImpl extends CardItemBinding {
   public static final SparseIntArray sViewsWithIds;
   /**
    * Nonzero means a rebind is pending. invalidateAll sets it to 1 and executeBindings clears it
    * to 0 without touching any view.
    */
   public long mDirtyFlags;

   public CardItemBindingImpl(Object bindingComponent, View root, View iconView, CardView cardView, ImageView imageView, FrameLayout frameLayout, TextView titleText, TextView subtitleText, TextView detailText, TextView footerText) {
      super(bindingComponent, root, iconView, cardView, imageView, frameLayout, titleText, subtitleText, detailText, footerText);
   }

   @Override
   public final void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   @Override
   public final void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      // Accepts any variable ID and ignores the value, so it reports true in every case.
      return true;
   }

   @Override
   protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   static {
      SparseIntArray viewsWithIds = new SparseIntArray();
      // Slots start at 1, and nothing in this table maps slot 0.
      viewsWithIds.put(R.id.ivPoster, 1);
      viewsWithIds.put(R.id.overlayGlass, 2);
      viewsWithIds.put(R.id.tvTitle, 3);
      viewsWithIds.put(R.id.tvType, 4);
      viewsWithIds.put(R.id.tvEpisodes, 5);
      viewsWithIds.put(R.id.borderFocus, 6);
      viewsWithIds.put(R.id.tvStatusBadge, 7);
      sViewsWithIds = viewsWithIds;
   }
}
