/*
 * Collects the SavedStateHandle and ViewModelLifecycle a view model component requires, then
 * builds a HiltViewModelComponentImpl tied to the application and retained-activity components.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.Objects;

public final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
     public final ApplicationComponentImpl applicationComponent;

     public final ActivityRetainedComponentImpl activityRetainedComponent;

     /**
      * Null until savedStateHandle is called; build checks it.
      */
     public SavedStateHandle savedStateHandle;

     public ViewModelLifecycle viewModelLifecycle;

     public ViewModelComponentBuilderImpl(
         ApplicationComponentImpl applicationComponent,
         ActivityRetainedComponentImpl activityRetainedComponent) {

       this.applicationComponent = applicationComponent;
       this.activityRetainedComponent = activityRetainedComponent;
     }

     @Override
     public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
       // requireNonNull throws NullPointerException immediately, so a null handle fails here
       // instead of at build.
       this.savedStateHandle = Objects.requireNonNull(handle);
       return this;
     }

     @Override
     public ViewModelComponentBuilder viewModelLifecycle(
         ViewModelLifecycle viewModelLifecycle) {
       this.viewModelLifecycle = Objects.requireNonNull(viewModelLifecycle);
       return this;
     }

     @Override
     public ViewModelComponent build() {
       // Both setters must run, in either order, before build. checkBuilderRequirement throws
       // IllegalStateException naming the missing type if either value is still null.
       dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
       dagger.internal.Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
       return new HiltViewModelComponentImpl(applicationComponent, activityRetainedComponent);
   }
}
