/*
 * Keeps the dirty-flag bookkeeping for a bottom sheet whose only nested binding is the included
 * error layout, so lifecycle, invalidation and pending-work queries are also passed on to
 * errorLayout. setCurrentStatus stores the status and sets bit 1, invalidateAll sets bit 2, and
 * executeBindings clears the flags and then runs the included binding's pending work.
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
 * The binding that DataBinderMapperImpl builds for server_bottom_sheet. Slot 3 holds the included
 * error_layout.
 */
public final class ServerBottomSheetBinding extends com.belvidor.akiyama.databinding.ServerBottomSheetBinding {

    /**
     * Five slots: index 0 is the root, whose include of error_layout lands in slot 3, and
     * serversTitle takes slot 4 through sViewsWithIds.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sIncludes.setIncludes(0, new String[]{"error_layout"}, new int[]{3}, new int[]{R.layout.error_layout});
        sViewsWithIds.put(R.id.serversTitle, 4);
    }
    public long mDirtyFlags;

    public ServerBottomSheetBinding(@NonNull ErrorLayoutBinding errorLayout, @NonNull View root,
            @NonNull ProgressBar progressBar2, @NonNull RecyclerView serversList, @NonNull TextView serversTitle,
            @Nullable DataBindingComponent bindingComponent) {
        // The 0 is the number of observable local fields, which is why onFieldChange never has a
        // field to react to.
        super(bindingComponent, root, 0, errorLayout, progressBar2, serversList, serversTitle);
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        errorLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 1 from setCurrentStatus is replaced;
            // either value is non-zero, so hasPendingBindings still reports true.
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
        // With no own flags set, pending work in the included layout still counts: flags 0 and an
        // invalidated errorLayout give true.
        return errorLayout.hasPendingBindings();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every variableId, so generic setVariable calls never reach
        // mCurrentStatus; only setCurrentStatus writes it.
        return false;
    }

    @Override
    public final void setCurrentStatus(@Nullable Status currentStatus) {
        this.mCurrentStatus = currentStatus;
        synchronized (this) {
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
        // Flags are cleared before the included binding runs, so a setCurrentStatus call made
        // while it runs leaves its bit set for the next pass.
        executeBindingsOn(errorLayout);
    }
}
