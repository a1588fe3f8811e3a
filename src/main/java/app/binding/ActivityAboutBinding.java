/*
 * Data binding for the about screen that holds the description text and the toolbar, stores no
 * variables, observes no fields and tracks only whether a rebind is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * The binding that DataBinderMapperImpl builds for activity_about. Nothing is bound to its views.
 */
public final class ActivityAboutBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final MaterialToolbar toolbar;
    /**
     * Bit 1 is set by invalidateAll and cleared by executeBindings, and hasPendingBindings reports
     * it. Every read and write takes the binding's own monitor.
     */
    public long mDirtyFlags;

    public ActivityAboutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull TextView descriptionText, @NonNull MaterialToolbar toolbar) {
        // There are zero observable local fields, which is why onFieldChange never reports a
        // change.
        super(bindingComponent, root, 0);
        this.descriptionText = descriptionText;
        this.toolbar = toolbar;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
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
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the pending flag and writes no view.
     */
    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
