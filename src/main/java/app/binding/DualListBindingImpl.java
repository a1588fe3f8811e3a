/*
 * Concrete binding that chooses which of four views is visible from a Status value. setState
 * stores the status, marks a dirty bit and asks for a rebind. executeBindings later snapshots and
 * clears the bits under the object lock, then shows the view that matches the status and hides the
 * other three. invalidateAll, hasPendingBindings and setLifecycleOwner each forward to the two
 * included bindings, so both must be non-null once construction ends.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.belvidor.akiyama.R;
import com.belvidor.akiyama.databinding.ErrorLayoutBinding;
import com.belvidor.akiyama.ui.common.Status;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class DualListBindingImpl extends DualListBinding {
   /**
    * Tells mapBindings that slots 3 and 4 hold the empty_layout and error_layout includes, placed
    * under the root at slot 0.
    */
   public static final ViewDataBinding.IncludedLayouts sIncludes;
   public static final SparseIntArray sViewsWithIds;
   @NonNull
   public final NestedScrollView mboundView0;
   @NonNull
   public final ProgressBar mboundView2;
   /**
    * Bit 8 means everything must be rebound, and bit 4 means the status changed. The constructor's
    * call to invalidateAll replaces this initial value with 8.
    */
   public long mDirtyFlags = -1L;

   public DualListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // mapBindings fills an 11-slot array. Slot 0 is the CoordinatorLayout root, 1 the scroll
      // view, 2 the progress bar, 3 and 4 the included bindings, and 5 to 10 the views with IDs.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
   }

   private DualListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, (EmptyLayoutBinding) bindings[3], (ErrorLayoutBinding) bindings[4], (EditText) bindings[8], (RecyclerView) bindings[10], (MaterialToolbar) bindings[7], (AppBarLayout) bindings[5], (CollapsingToolbarLayout) bindings[6], (LinearLayoutCompat) bindings[9]);
      // views that only carry ids; the casts check their types
      AppBarLayout appBarLayout = (AppBarLayout) bindings[5];
      CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) bindings[6];
      LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) bindings[9];
      // setContainedBinding links each included binding to this one. The null checks skip a slot
      // that mapBindings left empty.
      ViewDataBinding firstState = this.firstEmptyState;
      if (firstState != null) {
         setContainedBinding(firstState);
      }

      ViewDataBinding secondState = this.secondEmptyState;
      if (secondState != null) {
         setContainedBinding(secondState);
      }

      ((CoordinatorLayout) bindings[0]).setTag(null);
      this.mboundView0 = (NestedScrollView) bindings[1];
      this.mboundView0.setTag(null);
      this.mboundView2 = (ProgressBar) bindings[2];
      this.mboundView2.setTag(null);
      this.setRootTag(root);
      // Runs last, after every field is set, because it calls into both included bindings.
      this.invalidateAll();
   }

   @Override
   public final void invalidateAll() {
      synchronized(this) {
         // Replaces any pending bits instead of adding to them. 8 alone makes executeBindings redo
         // both the empty text and the visibilities, since 8 lies inside the 12 mask.
         this.mDirtyFlags = 8L;
      }

      this.firstEmptyState.invalidateAll();
      this.secondEmptyState.invalidateAll();
      this.requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      if (this.firstEmptyState.hasPendingBindings()) {
         return true;
      } else if (this.secondEmptyState.hasPendingBindings()) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      this.firstEmptyState.setLifecycleOwner(lifecycleOwner);
      this.secondEmptyState.setLifecycleOwner(lifecycleOwner);
   }

   @Override
   public final void setState(@Nullable Status loadState) {
      this.viewModelState = loadState;
      synchronized(this) {
         // Bit 4 selects only the visibility step; the empty-text step waits for bit 8.
         this.mDirtyFlags |= 4L;
      }

      synchronized(this) {
      }

      this.requestRebind();
   }

   // shows only the view that matches the current load state
   @Override
   public final void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // Reading and clearing the bits in one locked step means a setState that arrives during
         // the work below sets fresh bits for the next pass.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      Status viewModelState = this.viewModelState;
      int contentVisibility;
      int errorVisibility;
      int emptyVisibility;
      int progressVisibility;
      // 12 combines bits 4 and 8. For example, status Loading gives progress 0 (View.VISIBLE) and
      // 8 (View.GONE) for the other three views. A null status gives 8 for all four.
      if ((dirtyFlags & 12L) != 0L) {
         boolean viewModelStateLoaded = viewModelState == Status.Loaded;
         boolean viewModelStateError = viewModelState == Status.Error;
         boolean viewModelStateEmpty = viewModelState == Status.Empty;
         boolean viewModelStateLoading = viewModelState == Status.Loading;
         if ((dirtyFlags & 12L) != 0L) {
            // These higher bits only record, in the local copy, which branch each comparison took.
            dirtyFlags |= viewModelStateLoaded ? 128L : 64L;
         }

         if ((dirtyFlags & 12L) != 0L) {
            dirtyFlags |= viewModelStateError ? 2048L : 1024L;
         }

         if ((dirtyFlags & 12L) != 0L) {
            dirtyFlags |= viewModelStateEmpty ? 32L : 16L;
         }

         if ((dirtyFlags & 12L) != 0L) {
            dirtyFlags |= viewModelStateLoading ? 512L : 256L;
         }

         contentVisibility = viewModelStateLoaded ? 0 : 8;
         errorVisibility = viewModelStateError ? 0 : 8;
         emptyVisibility = viewModelStateEmpty ? 0 : 8;
         progressVisibility = viewModelStateLoading ? 0 : 8;
      } else {
         // With neither bit set, the apply step below is skipped, so these zeros never reach a
         // view.
         progressVisibility = 0;
         contentVisibility = 0;
         errorVisibility = 0;
         emptyVisibility = 0;
      }

      if ((dirtyFlags & 8L) != 0L) {
         // Set only on a full rebind, because the text comes from a fixed string resource rather
         // than from the status.
         this.firstEmptyState.setText(this.getRoot().getResources().getString(R.string.empty_search_text));
      }

      if ((dirtyFlags & 12L) != 0L) {
         this.firstEmptyState.getRoot().setVisibility(emptyVisibility);
         this.secondEmptyState.getRoot().setVisibility(errorVisibility);
         this.mboundView0.setVisibility(contentVisibility);
         this.mboundView2.setVisibility(progressVisibility);
      }

      // Flushes pending bindings in the included layouts after their root visibility is set.
      executeBindingsOn(this.firstEmptyState);
      executeBindingsOn(this.secondEmptyState);
   }

   @Override
   public final boolean setVariable(int variableId, @Nullable Object variable) {
      return false;
   }

   @Override
   protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   static {
      ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(11);
      includes.setIncludes(0, new String[]{"empty_layout", "error_layout"}, new int[]{3, 4}, new int[]{R.layout.empty_layout, R.layout.error_layout});
      sIncludes = includes;
      SparseIntArray viewsWithIds = new SparseIntArray();
      viewsWithIds.put(R.id.appbar, 5);
      viewsWithIds.put(R.id.collapsingToolbar, 6);
      viewsWithIds.put(R.id.toolbar, 7);
      viewsWithIds.put(R.id.searchBar, 8);
      viewsWithIds.put(R.id.latestAnimeContainer, 9);
      viewsWithIds.put(R.id.searchResults, 10);
      sViewsWithIds = viewsWithIds;
   }
}
