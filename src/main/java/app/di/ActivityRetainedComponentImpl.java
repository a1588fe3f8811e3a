/*
 * Implements the activity-retained component: it creates activity component builders that share
 * this instance and the singleton component, and it lazily provides one retained lifecycle object.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;

public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
    public final ApplicationComponentImpl singletonComponent;
    public final ActivityRetainedComponentImpl self = this;

    public final dagger.internal.Provider<ActivityRetainedLifecycle> activityRetainedLifecycle;

    public ActivityRetainedComponentImpl(ApplicationComponentImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
        // With DoubleCheck, the first get() calls the factory and every later call returns that
        // same object, so getActivityRetainedLifecycle() yields one lifecycle per component.
        this.activityRetainedLifecycle = dagger.internal.DoubleCheck.provider(new ActivityRetainedLifecycleFactory<>());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentBuilderImpl(singletonComponent, self);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return activityRetainedLifecycle.get();
    }

    /**
     * Casts Hilt's module-provided lifecycle to T without a check; the only place it is created
     * uses T as ActivityRetainedLifecycle.
     */
    public static final class ActivityRetainedLifecycleFactory<T> implements dagger.internal.Provider<T> {
        @Override
        public T get() {
            @SuppressWarnings("unchecked")
            T t = (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
            return t;
        }
    }
}
