/*
 * Builds the fragment-level component from the three enclosing components once the fragment has
 * been set.
 */
package app.di;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

public final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
    public final ApplicationComponentImpl singletonComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public final ActivityComponentImpl activityComponent;

    public Fragment fragment;

    public FragmentComponentBuilderImpl(ApplicationComponentImpl singletonComponent,
            ActivityRetainedComponentImpl activityRetainedComponent,
            ActivityComponentImpl activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        // Throws NullPointerException for a null fragment before storing it.
        fragment.getClass();
        this.fragment = fragment;
        return this;
    }

    @Override
    public FragmentComponent build() {
        // Throws if fragment() was not called first.
        dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
        // The fragment is only checked. The new component receives the singleton,
        // activity-retained and activity components, so its injectors can draw on every enclosing
        // scope.
        return new HomeFragmentInjector(singletonComponent, activityRetainedComponent, activityComponent);
    }
}
