/*
 * Implements the poster card binding with no bindable variables; it only tracks one dirty bit so
 * the framework knows whether a rebind is pending. invalidateAll sets the bit and asks for a
 * rebind, executeBindings clears it without touching any view, and hasPendingBindings reports it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.belvidor.akiyama.R;

public final class CardBinding extends AbstractCardBinding {

    /**
     * Maps each of eight layout ids to a slot number from 1 to 8; the static block fills it once
     * when the class loads.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Nonzero while a rebind is pending; it is read and written only inside synchronized (this)
     * blocks, so concurrent callers see a consistent value.
     */
    public long mDirtyFlags;
    static {
        sViewsWithIds.put(R.id.cardContainer, 1);
        sViewsWithIds.put(R.id.ivPoster, 2);
        sViewsWithIds.put(R.id.overlayGlass, 3);
        sViewsWithIds.put(R.id.tvRating, 4);
        sViewsWithIds.put(R.id.tvType, 5);
        sViewsWithIds.put(R.id.tvEpisodes, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.borderFocus, 8);
    }

    public CardBinding(Object _bindingComponent, @NonNull View _root, @NonNull View coverView,
            @NonNull androidx.cardview.widget.CardView cardView, @NonNull ImageView posterImage,
            @NonNull FrameLayout contentFrame, @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView dateText, @NonNull TextView countText) {
        super(_bindingComponent, _root, coverView, cardView, posterImage, contentFrame, titleText, subtitleText,
                dateText, countText);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole binding step, since no variable or expression maps
            // onto these views.
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
