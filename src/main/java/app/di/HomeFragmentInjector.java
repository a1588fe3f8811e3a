/*
 * Fills fields of HomeFragment and ScheduleFragment from the application component's cached
 * providers, so each fragment gets the same singleton instances used elsewhere in the app. Only
 * the application and activity components are kept. View model factory lookup is passed on to the
 * activity component, and each request for a view builder returns a new one.
 */
package app.di;

import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragment;

import app.tv.home.ScheduleFragment;

import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class HomeFragmentInjector extends FragmentComponentBase {
    public final ApplicationComponentImpl appComponent;
    public final ActivityComponentImpl activityComponent;

    public HomeFragmentInjector(
            ApplicationComponentImpl appComponent,
            ActivityRetainedComponentImpl activityRetainedComponent,
            ActivityComponentImpl activityComponent) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public void inject(ScheduleFragment scheduleFragment) {
        injectScheduleFragment(scheduleFragment);
    }

    @Override
    public void inject(HomeFragment homeFragment) {
        injectHomeFragment(homeFragment);
    }

    private HomeFragment injectHomeFragment(HomeFragment instance) {
        // Every get here returns a cached instance, but the first HomeFragment injection may build
        // many objects; for example, favoritesRepository pulls in DAOs, the network data source
        // and other repositories.
        instance.downloadCache = appComponent.downloadCacheProvider.get();
        instance.downloadsDao = appComponent.downloadsDaoProvider.get();
        instance.favoritesRepository = appComponent.favoritesRepositoryProvider.get();
        instance.episodesRepository = appComponent.episodesRepositoryProvider.get();
        instance.networkDataSource = appComponent.networkDataSourceProvider.get();
        instance.notificationDao = appComponent.notificationDaoProvider.get();
        return instance;
    }

    private ScheduleFragment injectScheduleFragment(ScheduleFragment instance) {
        instance.favoritesRepository = appComponent.favoritesRepositoryProvider.get();
        return instance;
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        return new ViewWithFragmentComponentBuilderImpl();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Delegates so that fragments use the same factory source as their activity.
        return activityComponent.getHiltInternalFactoryFactory();
    }
}
