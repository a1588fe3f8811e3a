/*
 * Data binding with no variables: its only state is mDirtyFlags, which invalidateAll sets to 1 and
 * executeBindings clears, with hasPendingBindings reporting it in between.
 */
package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;

/**
 * The binding that DataBinderMapperImpl builds for error_layout. Nothing is bound to its views.
 */
public final class ErrorLayoutBinding extends com.belvidor.akiyama.databinding.ErrorLayoutBinding {

    public static final android.util.SparseIntArray sViewsWithIds = null;
    public long mDirtyFlags;

    public ErrorLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull ImageView imageView2, @NonNull MaterialButton retry) {
        // The 0 is the count of observed local fields, consistent with onFieldChange never
        // reporting a change.
        super(bindingComponent, root, 0, imageView2, retry);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Every access to mDirtyFlags holds this object's lock, so the flag set here stays
            // visible until executeBindings clears it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as handled, although no value is kept.
        return true;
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
    }
}
