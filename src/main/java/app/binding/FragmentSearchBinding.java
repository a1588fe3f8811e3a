/*
 * Holds the search screen's views for a data-binding layout that has no variables or observed
 * fields. The constructor stores each view it is given. invalidateAll sets the single dirty bit
 * and requests a rebind, and executeBindings only clears that bit, so a rebind pass changes no
 * view. hasPendingBindings reads the same flag under the same lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The binding that DataBinderMapperImpl builds for fragment_search. Nothing is bound to its views.
 */
public final class FragmentSearchBinding extends ViewDataBinding {

    /**
     * Null because no view is registered by id for binding lookup.
     */
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final RadioButton secondOption;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final RecyclerView firstList;
    @NonNull
    public final RecyclerView secondList;
    @NonNull
    public final RecyclerView thirdList;
    @NonNull
    public final SwipeRefreshLayout firstRefresh;
    @NonNull
    public final SwipeRefreshLayout secondRefresh;
    @NonNull
    public final RadioGroup group;
    @NonNull
    public final TextView text;
    /**
     * Only bit 1 is used, set by invalidateAll and cleared by executeBindings; guarded by this
     * object's monitor.
     */
    public long mDirtyFlags;

    public FragmentSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull ImageView searchIcon, @NonNull RadioButton secondOption, @NonNull EditText searchInput,
            @NonNull ImageView secondImage, @NonNull RelativeLayout relativeLayout,
            @NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
            @NonNull RecyclerView thirdList, @NonNull SwipeRefreshLayout firstRefresh,
            @NonNull SwipeRefreshLayout secondRefresh, @NonNull RadioGroup group, @NonNull TextView text) {
        // The 0 tells the base class there are no local observable fields, so no field listeners
        // are allocated for onFieldChange to handle.
        super(bindingComponent, root, 0);
        this.searchIcon = searchIcon;
        this.secondOption = secondOption;
        this.searchInput = searchInput;
        this.secondImage = secondImage;
        this.relativeLayout = relativeLayout;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.firstRefresh = firstRefresh;
        this.secondRefresh = secondRefresh;
        this.group = group;
        this.text = text;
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
        // Reports every variable id as accepted although no field stores the value, so callers see
        // success for any id.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so no observed field change leads to a rebind.
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
