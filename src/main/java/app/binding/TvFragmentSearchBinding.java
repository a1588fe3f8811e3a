/*
 * Gives the shared SearchBinding base a concrete binding for the TV search layout that keeps only
 * dirty-flag bookkeeping. invalidateAll sets the single flag bit and requests a rebind, and
 * hasPendingBindings reports that bit. executeBindings only clears the bit, so the views keep
 * whatever state the fragment sets on them directly.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belvidor.akiyama.R;

/**
 * The binding that DataBinderMapperImpl builds for tv_fragment_search, as the SearchBinding that
 * TvSearchFragment reads. Nothing is bound to its views.
 */
public final class TvFragmentSearchBinding extends SearchBinding {

    /**
     * Fourteen id slots, 1 through 14, covering the scroll views, keyboard and category lists,
     * paging controls and empty state; no id takes slot 0.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.leftScrollView, 1);
        sViewsWithIds.put(R.id.tvSearchQuery, 2);
        sViewsWithIds.put(R.id.rvKeyboard, 3);
        sViewsWithIds.put(R.id.rvCategories, 4);
        sViewsWithIds.put(R.id.searchScrollView, 5);
        sViewsWithIds.put(R.id.tvResultsTitle, 6);
        sViewsWithIds.put(R.id.rvSearchResults, 7);
        sViewsWithIds.put(R.id.pageControls, 8);
        sViewsWithIds.put(R.id.btnPrevPage, 9);
        sViewsWithIds.put(R.id.tvPage, 10);
        sViewsWithIds.put(R.id.btnNextPage, 11);
        sViewsWithIds.put(R.id.emptyState, 12);
        sViewsWithIds.put(R.id.ivEmpty, 13);
        sViewsWithIds.put(R.id.tvEmpty, 14);
    }
    public long mDirtyFlags;

    public TvFragmentSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull ImageButton btnNextPage, @NonNull ImageButton btnPrevPage, @NonNull ImageView ivEmpty,
            @NonNull LinearLayout pageControls, @NonNull NestedScrollView leftScrollView,
            @NonNull RelativeLayout emptyState, @NonNull RecyclerView rvCategories,
            @NonNull RecyclerView rvKeyboard, @NonNull RecyclerView rvSearchResults,
            @NonNull NestedScrollView searchScrollView, @NonNull TextView tvPage,
            @NonNull TextView tvEmpty, @NonNull TextView tvResultsTitle, @NonNull EditText tvSearchQuery) {
        // Every view goes straight to SearchBinding; this class adds no instance field besides
        // mDirtyFlags.
        super(bindingComponent, root, btnNextPage, btnPrevPage, ivEmpty, pageControls, leftScrollView, emptyState,
                rvCategories, rvKeyboard, rvSearchResults, searchScrollView, tvPage, tvEmpty, tvResultsTitle, tvSearchQuery);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings write with, so a
            // flag set on another thread is seen here.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variableId without storing anything, so callers treat any
        // variable as accepted.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to handle.
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // Only clears the flag; no view is written during a rebind.
            mDirtyFlags = 0;
        }
    }
}
