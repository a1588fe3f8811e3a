/*
 * Abstract data-binding type for a search screen with one included empty-state layout, a search
 * field, a result list and a toolbar. setCurrentStatus records the status in the inherited
 * mCurrentStatus, then calls setState, which SearchBindingImpl implements to schedule the
 * visibility change.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvidor.akiyama.databinding.ActivityFilterFavoritesBinding;
import com.belvidor.akiyama.ui.common.Status;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class SearchBinding2 extends ActivityFilterFavoritesBinding {
   @NonNull
   public final EmptyLayoutBinding emptyStateBinding;
   @NonNull
   public final EditText searchInput;
   @NonNull
   public final RecyclerView resultList;
   @NonNull
   public final MaterialToolbar searchToolbar;
   /**
    * Set by setState in SearchBindingImpl and read there when bindings run.
    */
   public Status viewModelState;
   public static final int DEFAULT_FLAGS = 0;

   public SearchBinding2(Object bindingComponent, View root, EmptyLayoutBinding emptyStateBinding, EditText searchInput, RecyclerView resultList, MaterialToolbar searchToolbar, AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbar, LinearLayoutCompat latestAnimeContainer) {
      // The superclass receives the views in its own order, not this constructor's, so each
      // argument must land in the slot the superclass expects.
      super(bindingComponent, root, 1, appbar, collapsingToolbar, emptyStateBinding, latestAnimeContainer, searchInput, resultList, searchToolbar);
      this.emptyStateBinding = emptyStateBinding;
      this.searchInput = searchInput;
      this.resultList = resultList;
      this.searchToolbar = searchToolbar;
   }

   public abstract void setState(@Nullable Status state);

   @Override
   public void setCurrentStatus(@Nullable Status currentStatus) {
      this.mCurrentStatus = currentStatus;
      setState(currentStatus);
   }
}
