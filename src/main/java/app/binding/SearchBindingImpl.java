/*
 * Concrete binding that shows one of three views, the content, the empty state or the progress
 * bar, from a Status value. setState stores the status and sets bit 2, and invalidateAll sets bit
 * 4. executeBindings reads and clears these bits under the lock and applies visibilities when
 * either is set. The included empty-state binding is registered, invalidated, checked for pending
 * work and given the lifecycle owner together with this one.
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
import com.belvidor.akiyama.ui.common.Status;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class SearchBindingImpl extends SearchBinding2 {
   /**
    * Slot 3 holds the empty_layout include, placed under the root at slot 0.
    */
   public static final ViewDataBinding.IncludedLayouts sIncludes;
   public static final SparseIntArray sViewsWithIds;
   @NonNull
   public final NestedScrollView mboundView0;
   @NonNull
   public final ProgressBar mboundView2;
   public long mDirtyFlags = -1L;

   public SearchBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // mapBindings fills a 10-slot array. Slot 0 is the CoordinatorLayout root, 1 the scroll
      // view, 2 the progress bar, 3 the included binding, and 4 to 9 the views with IDs.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
   }

   private SearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, (EmptyLayoutBinding) bindings[3], (EditText) bindings[7], (RecyclerView) bindings[9], (MaterialToolbar) bindings[6], (AppBarLayout) bindings[4], (CollapsingToolbarLayout) bindings[5], (LinearLayoutCompat) bindings[8]);
      // views that only carry ids; the casts check their types
      AppBarLayout appBarLayout = (AppBarLayout) bindings[4];
      CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) bindings[5];
      LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) bindings[8];
      ViewDataBinding emptyState = this.emptyStateBinding;
      if (emptyState != null) {
         setContainedBinding(emptyState);
      }

      ((CoordinatorLayout) bindings[0]).setTag(null);
      this.mboundView0 = (NestedScrollView) bindings[1];
      this.mboundView0.setTag(null);
      this.mboundView2 = (ProgressBar) bindings[2];
      this.mboundView2.setTag(null);
      this.setRootTag(root);
      // Must run after emptyStateBinding is assigned, because it calls into that binding.
      this.invalidateAll();
   }

   @Override
   public final void invalidateAll() {
      synchronized(this) {
         // Replaces pending bits with 4, which lies inside the 6 mask, so the next pass rebuilds
         // both the text and the visibilities.
         this.mDirtyFlags = 4L;
      }

      this.emptyStateBinding.invalidateAll();
      this.requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      return this.emptyStateBinding.hasPendingBindings() ? true : false;
   }

   @Override
   public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      this.emptyStateBinding.setLifecycleOwner(lifecycleOwner);
   }

   @Override
   public final void setState(@Nullable Status loadState) {
      this.viewModelState = loadState;
      synchronized(this) {
         // Bit 2 drives only the visibility step.
         this.mDirtyFlags |= 2L;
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
         // Reading and clearing the bits together keeps a setState that arrives during this pass
         // for the next one.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      Status viewModelState = this.viewModelState;
      int emptyVisibility;
      int contentVisibility;
      int progressVisibility;
      // 6 combines bits 2 and 4. For example, Loaded gives content 0 (View.VISIBLE) and 8
      // (View.GONE) for the empty state and the progress bar. Status.Error is not compared here,
      // so it leaves all three at 8, as does a null status.
      if ((dirtyFlags & 6L) != 0L) {
         boolean viewModelStateLoaded = viewModelState == Status.Loaded;
         boolean viewModelStateEmpty = viewModelState == Status.Empty;
         boolean viewModelStateLoading = viewModelState == Status.Loading;
         if ((dirtyFlags & 6L) != 0L) {
            dirtyFlags |= viewModelStateLoaded ? 16L : 8L;
         }

         if ((dirtyFlags & 6L) != 0L) {
            dirtyFlags |= viewModelStateEmpty ? 64L : 32L;
         }

         if ((dirtyFlags & 6L) != 0L) {
            dirtyFlags |= viewModelStateLoading ? 256L : 128L;
         }

         contentVisibility = viewModelStateLoaded ? 0 : 8;
         emptyVisibility = viewModelStateEmpty ? 0 : 8;
         progressVisibility = viewModelStateLoading ? 0 : 8;
      } else {
         // These values are never applied, because the step that sets visibility uses the same 6
         // mask.
         emptyVisibility = 0;
         contentVisibility = 0;
         progressVisibility = 0;
      }

      if ((dirtyFlags & 4L) != 0L) {
         // Runs only on a full rebind, since the text comes from a fixed string resource.
         this.emptyStateBinding.setText(this.getRoot().getResources().getString(R.string.empty_search_text));
      }

      if ((dirtyFlags & 6L) != 0L) {
         this.emptyStateBinding.getRoot().setVisibility(emptyVisibility);
         this.mboundView0.setVisibility(contentVisibility);
         this.mboundView2.setVisibility(progressVisibility);
      }

      // Flushes the included binding's own pending work after its root visibility is set.
      executeBindingsOn(this.emptyStateBinding);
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
      ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(10);
      includes.setIncludes(0, new String[]{"empty_layout"}, new int[]{3}, new int[]{R.layout.empty_layout});
      sIncludes = includes;
      SparseIntArray viewsWithIds = new SparseIntArray();
      viewsWithIds.put(R.id.appbar, 4);
      viewsWithIds.put(R.id.collapsingToolbar, 5);
      viewsWithIds.put(R.id.toolbar, 6);
      viewsWithIds.put(R.id.searchBar, 7);
      viewsWithIds.put(R.id.latestAnimeContainer, 8);
      viewsWithIds.put(R.id.searchResults, 9);
      sViewsWithIds = viewsWithIds;
   }
}
