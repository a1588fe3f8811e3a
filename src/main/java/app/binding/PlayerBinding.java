/*
 * Drives the watch screen's loading and error visibility from a single Status value, using data
 * binding's dirty-flag protocol. setState or setVideoStatus stores the status, sets a dirty bit
 * and requests a rebind. executeBindings later snapshots and clears the bits, derives visibilities
 * for the error layout root and the progress bar, then lets the included error layout bind itself.
 * The included error layout shares the lifecycle owner, invalidation and pending-binding checks
 * with this binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.belvidor.akiyama.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import com.belvidor.akiyama.databinding.ErrorLayoutBinding;
import com.belvidor.akiyama.ui.common.Status;

public final class PlayerBinding extends AbstractPlayerBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(
            5);
        sIncludes.setIncludes(
            0, new String[]{"error_layout"}, new int[]{2}, new int[]{R.layout.error_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webView, 3);
        sViewsWithIds.put(R.id.videoView, 4);
    }
    /**
     * Bit 0x2 marks a state change and bit 0x4 marks a full invalidation; executeBindings acts
     * when either is set.
     */
    public long mDirtyFlags;

    public PlayerBinding(Object _bindingComponent, @NonNull View _root,
            @NonNull ConstraintLayout container, @NonNull ErrorLayoutBinding errorLayout,
            @NonNull ProgressBar progressBar, @NonNull StyledPlayerView playerView,
            @NonNull WebView webView) {
        super(_bindingComponent, _root, container, errorLayout, progressBar, playerView, webView);
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        errorLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included error layout counts as pending for this binding too.
        if (errorLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        errorLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final void setState(@Nullable Status state) {
        this.state = state;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        synchronized (this) {}
        requestRebind();
    }

    @Override
    public final void setVideoStatus(@Nullable Status videoStatus) {
        this.mVideoStatus = videoStatus;
        // Stores the value in the inherited video status field and then goes through setState, so
        // both fields hold the same value and the same rebind path runs.
        setState(videoStatus);
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        Status state;
        synchronized (this) {
            // Snapshots and clears under the lock, so a setState that arrives during binding sets
            // a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        state = this.state;
        int progressBarAndroidVisibility = 0;
        int errorContainerVisibility = 0;
        boolean stateError = false;
        boolean stateLoading = false;
        // Worked case: after setState(Status.Error) the snapshot is 0x2, and 0x2 & 0x6 is nonzero,
        // so stateError is true and stateLoading is false.
        if ((dirtyFlags & 0x6L) != 0) {

            // read state == Error
            stateError = (state) == (Status.Error);
            // read state == Loading
            stateLoading = (state) == (Status.Loading);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (stateError) {
                        dirtyFlags |= 0x10L;
                } else {
                        dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (stateLoading) {
                        dirtyFlags |= 0x40L;
                } else {
                        dirtyFlags |= 0x20L;
                }
            }


            // read state == Error ? View.VISIBLE : View.GONE
            errorContainerVisibility = (stateError) ? (0) : (8);

            // read state == Loading ? View.VISIBLE : View.GONE
            progressBarAndroidVisibility = (stateLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // With that snapshot the error root becomes VISIBLE (0) and the progress bar GONE (8). Any
        // status other than Error and Loading, including null, hides both.
        if ((dirtyFlags & 0x6L) != 0) {

            this.errorLayout.getRoot().setVisibility(errorContainerVisibility);
            this.progressBar.setVisibility(progressBarAndroidVisibility);
        }
            // Runs on every pass, even when neither bit was set, so the included layout flushes
            // its own pending bindings.
            executeBindingsOn(this.errorLayout);
    }
}
