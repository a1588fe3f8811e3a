/*
 * Declares the application-wide component type. It combines the application injector and a sync
 * entry point with Hilt's singleton-level entry points for building activity-retained and service
 * components.
 */
package app.di;

import com.belvidor.akiyama.data.persistence.SyncEntryPoint;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Singleton-scoped bindings exist once per instance of this component.
 */
@Singleton
public abstract class SingletonComponentBase implements
        AppInjector,
        SyncEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        SingletonComponent,
        GeneratedComponent {
}
