/*
 * Abstract data-binding type for a search screen with two included state layouts, a search field,
 * a result list and a toolbar. setCurrentStatus stores the status in the inherited mCurrentStatus
 * and then hands it to setState, which subclasses implement to schedule the visibility change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvidor.akiyama.databinding.ActivitySearchAnimeBinding;
import com.belvidor.akiyama.databinding.ErrorLayoutBinding;
import com.belvidor.akiyama.ui.common.Status;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class DualListBinding extends ActivitySearchAnimeBinding {
   @NonNull
   public final EmptyLayoutBinding firstEmptyState;
   /**
    * Despite its name, this is an ErrorLayoutBinding, and DualListBindingImpl shows it only for
    * Status.Error.
    */
   @NonNull
   public final ErrorLayoutBinding secondEmptyState;
   @NonNull
   public final EditText searchInput;
   @NonNull
   public final RecyclerView resultList;
   @NonNull
   public final MaterialToolbar toolbar;
   /**
    * Written by setState in the implementation and read there when bindings run. A null value
    * hides every state view.
    */
   public Status viewModelState;
   public static final int DEFAULT_FLAGS = 0;

   public DualListBinding(Object bindingComponent, View root, EmptyLayoutBinding firstEmptyState, ErrorLayoutBinding secondEmptyState, EditText searchInput, RecyclerView resultList, MaterialToolbar toolbar, AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbar, LinearLayoutCompat latestAnimeContainer) {
      // The superclass takes the views in its own order, which differs from this constructor's
      // parameter order.
      super(bindingComponent, root, 2, appbar, collapsingToolbar, firstEmptyState, secondEmptyState, latestAnimeContainer, searchInput, resultList, toolbar);
      this.firstEmptyState = firstEmptyState;
      this.secondEmptyState = secondEmptyState;
      this.searchInput = searchInput;
      this.resultList = resultList;
      this.toolbar = toolbar;
   }

   public abstract void setState(@Nullable Status state);

   @Override
   public void setCurrentStatus(@Nullable Status currentStatus) {
      this.mCurrentStatus = currentStatus;
      setState(currentStatus);
   }

   @NonNull
   public static DualListBinding inflate(@NonNull LayoutInflater inflater) {
      // The cast throws ClassCastException unless ActivitySearchAnimeBinding.inflate returns an
      // instance of this class.
      return (DualListBinding) ActivitySearchAnimeBinding.inflate(inflater);
   }
}
