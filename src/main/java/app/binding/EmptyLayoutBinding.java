/*
 * Data binding for empty_layout with one String variable, id 3, which is shown in the text view.
 * setText marks it dirty and schedules a rebind. executeBindings takes and clears the dirty bits
 * under the lock and writes the text when any bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belvidor.akiyama.R;

/**
 * The binding that DataBinderMapperImpl builds for empty_layout: slot 1 is the text, slot 2 the
 * image.
 */
public final class EmptyLayoutBinding extends com.belvidor.akiyama.databinding.EmptyLayoutBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageView, 2);
    }
    /**
     * Bit 1 means the text changed, and bit 2 means everything was invalidated. Both are covered
     * by the 0x3 mask in executeBindings.
     */
    public long mDirtyFlags;

    public EmptyLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull ImageView imageView, @NonNull TextView textView) {
        super(bindingComponent, root, 0, imageView, textView);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags instead of ORing them, but bit 2 alone still makes
            // executeBindings rewrite the text.
            mDirtyFlags = 2L;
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
        if (variableId == 3) {
            // A non-String value throws ClassCastException, and any other id is left to the caller
            // by returning false.
            setText((String) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setText(@Nullable String text) {
        this.mText = text;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after setText(x) the flags are 1, and 1 & 0x3 is non-zero, so the text view
        // receives x.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(textView, mText);
        }
    }
}
