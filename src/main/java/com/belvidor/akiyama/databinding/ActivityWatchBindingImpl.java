/*
 * Implements the watch screen binding, turning the current Status into the visibility of the
 * progress bar and the included error layout. The constructor maps the inflated tree into a
 * five-slot array, passes the views to the parent class, registers the error binding as a child
 * and marks everything dirty. Setters and change callbacks set bits in mDirtyFlags under the
 * instance lock and request a rebind; executeBindings later reads and clears those bits and
 * applies only the affected updates. Every rebind also runs the nested error binding, so it stays
 * in step with this one.
 */
package com.belvidor.akiyama.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belvidor.akiyama.R;

public class ActivityWatchBindingImpl extends ActivityWatchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots cover the root, the progress bar, the included error binding, the web view
        // and the player view. Index 0 is the root, and that root holds the error_layout include
        // at slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"error_layout"},
            new int[] {2},
            new int[] {R.layout.error_layout});
        sViewsWithIds = new SparseIntArray();
        // Views with ids but no binding expressions are registered by id so mapBindings can place
        // them in slots 3 and 4. The progress bar takes slot 1 without appearing here.
        sViewsWithIds.put(R.id.webView, 3);
        sViewsWithIds.put(R.id.videoView, 4);
    }

    public ActivityWatchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and returns the array, which is then unpacked in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityWatchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field, which is the included error binding, handled as
        // local field 0 in onFieldChange. The casts follow the slot numbers set up above.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.belvidor.akiyama.databinding.ErrorLayoutBinding) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (com.google.android.exoplayer2.ui.StyledPlayerView) bindings[4]
            , (android.webkit.WebView) bindings[3]
            );
        // Clearing the tags on these views leaves setRootTag as the only binding tag on the tree.
        this.layout.setTag(null);
        setContainedBinding(this.videoError);
        this.videoProgress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with just 0x4, the bit for a full rebind.
                // Its overlap with the 0x6 mask makes executeBindings update both visibilities on
                // the first pass.
                mDirtyFlags = 0x4L;
        }
        videoError.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's bits first, then asks the nested error binding, so pending
            // work in either one is reported.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (videoError.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is handled, the same id used by notifyPropertyChanged in
        // setVideoStatus. Any other id returns false so the caller knows the variable does not
        // belong to this layout.
        if (4 == variableId) {
            setVideoStatus((com.belvidor.akiyama.ui.common.Status) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVideoStatus(@Nullable com.belvidor.akiyama.ui.common.Status VideoStatus) {
        this.mVideoStatus = VideoStatus;
        synchronized(this) {
            // Bit 0x2 marks the status as changed. It falls inside the 0x6 mask, so the next
            // executeBindings recomputes both visibilities.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The lifecycle owner is forwarded so that the included layout observes with the same
        // owner as this binding.
        videoError.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVideoError((com.belvidor.akiyama.databinding.ErrorLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVideoError(com.belvidor.akiyama.databinding.ErrorLayoutBinding VideoError, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and reports a change. Bit 0x1 is outside the 0x6 mask, so it
        // leads to a rebind that only runs the nested binding.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setter that runs during the
            // rest of this method adds new bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int videoStatusErrorVideoProgressVISIBLEVideoStatusLoadingVideoProgressGONE = 0;
        com.belvidor.akiyama.ui.common.Status videoStatus = mVideoStatus;
        int videoErrorRootVISIBILITYVideoStatusErrorVISIBLEVideoErrorRootGONE = 0;
        boolean videoStatusError = false;
        boolean videoStatusLoading = false;

        // Runs when the status changed (0x2) or a full rebind is pending (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null status, both flags stay false, so both views are set to GONE. For
                // example, Loading gives a VISIBLE progress bar and a GONE error layout, and Error
                // gives the reverse.
                if (videoStatus != null) {
                    // read videoStatus == Status.Error
                    videoStatusError = (videoStatus) == (com.belvidor.akiyama.ui.common.Status.Error);
                    // read videoStatus == Status.Loading
                    videoStatusLoading = (videoStatus) == (com.belvidor.akiyama.ui.common.Status.Loading);
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(videoStatusError) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(videoStatusLoading) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read videoStatus == Status.Error ? View.VISIBLE : View.GONE
                videoErrorRootVISIBILITYVideoStatusErrorVISIBLEVideoErrorRootGONE = ((videoStatusError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read videoStatus == Status.Loading ? View.VISIBLE : View.GONE
                videoStatusErrorVideoProgressVISIBLEVideoStatusLoadingVideoProgressGONE = ((videoStatusLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Same mask as above, so the views are only touched when their values were recomputed. Any
        // status other than Loading or Error hides both views.
        if ((dirtyFlags & 0x6L) != 0) {

            this.videoError.getRoot().setVisibility(videoErrorRootVISIBILITYVideoStatusErrorVISIBLEVideoErrorRootGONE);
            this.videoProgress.setVisibility(videoStatusErrorVideoProgressVISIBLEVideoStatusLoadingVideoProgressGONE);
        }
        // Runs on every pass, including passes where only bit 0x1 was set, so the included layout
        // applies its own pending changes.
        executeBindingsOn(videoError);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
