/*
 * Tracks pending rebinds for the latest-anime fragment and forwards lifecycle, invalidation and
 * binding passes to the included error layout. setStatus stores the status and sets bit 1 of
 * mDirtyFlags, invalidateAll sets bit 2, and executeBindings clears every flag and then runs the
 * included binding's own pending work. hasPendingBindings reports true when either this binding or
 * the included one still has work.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.belvidor.akiyama.R;
import com.belvidor.akiyama.databinding.ErrorLayoutBinding;
import com.belvidor.akiyama.ui.common.Status;

/**
 * The binding that DataBinderMapperImpl builds for fragment_latest_anime. Slot 3 holds the included
 * error_layout.
 */
public final class FragmentLatestAnimeBinding extends com.belvidor.akiyama.databinding.FragmentLatestAnimeBinding {

    /**
     * Sized for five bound views; the include list is attached to slot 0, the root layout, and the
     * title view is registered by id into slot 4.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sIncludes.setIncludes(0, new String[]{"error_layout"}, new int[]{3}, new int[]{R.layout.error_layout});
        sViewsWithIds.put(R.id.title, 4);
    }
    /**
     * Bit 1 marks a changed status and bit 2 a full invalidation; zero means nothing is pending.
     * Read and written under this object's monitor.
     */
    public long mDirtyFlags;

    public FragmentLatestAnimeBinding(@NonNull ErrorLayoutBinding errorLayout, @NonNull View root,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView animeList, @NonNull TextView title,
            @Nullable DataBindingComponent bindingComponent) {
        super(bindingComponent, root, 0, animeList, errorLayout, progressBar, title);
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included error layout observes the same lifecycle as this binding.
        errorLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending status bit is replaced by the
            // full-invalidation bit.
            mDirtyFlags = 2L;
        }
        errorLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return errorLayout.hasPendingBindings();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public final void setStatus(@Nullable Status status) {
        this.mStatus = status;
        synchronized (this) {
            // Taken under the lock because executeBindings may clear the flags at the same time;
            // the status field itself is written before the lock.
            mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(errorLayout);
    }
}
