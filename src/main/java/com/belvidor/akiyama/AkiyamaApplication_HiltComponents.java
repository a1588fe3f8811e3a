/*
 * Declares the Dagger component tree that supplies dependencies to the app's activities,
 * fragments, views, view models and download service. The root singleton component installs the
 * app-wide modules and two builder modules, which make the activity-retained and service
 * components its children. The activity-retained component in turn parents the activity and
 * view-model components, the activity component parents the fragment and view components, and the
 * fragment component parents the view-with-fragment component. Each child can only be built from
 * its parent's builder, so a child sees all of its ancestors' bindings but none of its siblings'.
 * Each component implements the injector interfaces of the Android classes it serves, which is how
 * those classes get injected.
 */
package com.belvidor.akiyama;

import com.belvidor.akiyama.di.ApplicationModule;
import com.belvidor.akiyama.di.DownloadModule;
import com.belvidor.akiyama.di.NetworkModule;
import com.belvidor.akiyama.di.PersistenceModule;
import com.belvidor.akiyama.ui.activities.detail.DetailActivity_GeneratedInjector;
import com.belvidor.akiyama.ui.activities.detail.DetailViewModel_HiltModules;
import com.belvidor.akiyama.ui.activities.downloads.DownloadsViewModel_HiltModules;
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesActivity_GeneratedInjector;
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesViewModel_HiltModules;
import com.belvidor.akiyama.ui.activities.filterFavorites.FilterFavoritesViewModel_HiltModules;
import com.belvidor.akiyama.ui.activities.filterFavorites.FilterFavorites_GeneratedInjector;
import com.belvidor.akiyama.ui.activities.main.MainActivityViewModel_HiltModules;
import com.belvidor.akiyama.ui.activities.main.MainActivity_GeneratedInjector;
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment_GeneratedInjector;
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesFragment_GeneratedInjector;
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesViewModel_HiltModules;
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragment_GeneratedInjector;
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeViewModel_HiltModules;
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment_GeneratedInjector;
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreViewModel_HiltModules;
import com.belvidor.akiyama.ui.activities.main.fragments.search.SearchFragment_GeneratedInjector;
import com.belvidor.akiyama.ui.activities.main.fragments.search.SearchViewModel_HiltModules;
import com.belvidor.akiyama.ui.activities.player.PlayerActivity_GeneratedInjector;
import com.belvidor.akiyama.ui.activities.seacrhAnime.SearchAnimeActivity_GeneratedInjector;
import com.belvidor.akiyama.ui.activities.seacrhAnime.SearchAnimeViewModel_HiltModules;
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity_GeneratedInjector;
import com.belvidor.akiyama.ui.activities.watch.WatchActivityViewModel_HiltModules;
import com.belvidor.akiyama.ui.activities.watch.WatchActivity_GeneratedInjector;
import com.belvidor.akiyama.ui.fragments.downloadDialog.DownloadDialogViewModel_HiltModules;
import com.belvidor.akiyama.ui.fragments.downloadDialog.DownloadDialog_GeneratedInjector;
import com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionBottomSheet_GeneratedInjector;
import com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionViewModel_HiltModules;
import com.belvidor.akiyama.ui.services.AnimeDownloadService_GeneratedInjector;
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity_GeneratedInjector;
import com.belvidor.akiyama.ui.tv.activities.TvHomeActivity_GeneratedInjector;
import com.belvidor.akiyama.ui.tv.dialogs.TvServerSelectionDialogFragment_GeneratedInjector;
import com.belvidor.akiyama.ui.tv.fragments.TvCustomHomeFragment_GeneratedInjector;
import com.belvidor.akiyama.ui.tv.fragments.TvFavoritesFragment_GeneratedInjector;
import com.belvidor.akiyama.ui.tv.fragments.TvHomeFragment_GeneratedInjector;
import com.belvidor.akiyama.ui.tv.fragments.TvMoreFragment_GeneratedInjector;
import com.belvidor.akiyama.ui.tv.fragments.TvSearchFragment_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Only a namespace for the nested component types; the private constructor keeps it from being
 * instantiated.
 */
public final class AkiyamaApplication_HiltComponents {
  private AkiyamaApplication_HiltComponents() {
  }

  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          ApplicationModule.class,
          DownloadModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          PersistenceModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements AkiyamaApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Installing this module in a component makes ActivityRetainedC that component's child;
   * SingletonC is the only component here that lists it.
   */
  @Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    /**
     * Maps the library's generic builder type to this subcomponent's Builder, so code that only
     * knows ActivityRetainedComponentBuilder still gets a builder for ActivityRetainedC.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * This component holds the KeyModule of each of the thirteen view models, while their
   * BindsModule sits in ViewModelC. A new view model needs entries in both lists, and the two
   * lists currently name the same thirteen view models. Because the activity and view-model
   * builders are installed here, both of those components can read the retained lifecycle and
   * saved-state bindings from this one.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          DetailViewModel_HiltModules.KeyModule.class,
          DownloadDialogViewModel_HiltModules.KeyModule.class,
          DownloadedEpisodesViewModel_HiltModules.KeyModule.class,
          DownloadsViewModel_HiltModules.KeyModule.class,
          FavoritesViewModel_HiltModules.KeyModule.class,
          FilterFavoritesViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          MainActivityViewModel_HiltModules.KeyModule.class,
          MoreViewModel_HiltModules.KeyModule.class,
          SearchAnimeViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          ServerSelectionViewModel_HiltModules.KeyModule.class,
          WatchActivityViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Extends the library builder interface so the library's managers can build this component
    // without naming its concrete type.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Installed only in ActivityRetainedC, so a new ActivityC is built from the retained component
   * that outlives the activity.
   */
  @Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    /**
     * Same mapping as the retained builder, for ActivityComponentBuilder.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Serves ten activities, phone and TV alike. An activity whose injector interface is not listed
   * here cannot be injected. The ActivityEntryPoint and ActivityCreatorEntryPoint interfaces are
   * how an activity reaches the view-model factory. FragmentCBuilderModule and ViewCBuilderModule
   * make fragment and plain view components its children.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements DetailActivity_GeneratedInjector,
      DownloadedEpisodesActivity_GeneratedInjector,
      FilterFavorites_GeneratedInjector,
      MainActivity_GeneratedInjector,
      PlayerActivity_GeneratedInjector,
      SearchAnimeActivity_GeneratedInjector,
      SettingsActivity_GeneratedInjector,
      WatchActivity_GeneratedInjector,
      TvDetailsActivity_GeneratedInjector,
      TvHomeActivity_GeneratedInjector,
      dagger.hilt.android.components.ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Builder the library's activity component manager obtains through the entry point above.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installed only in ActivityC, so a fragment's bindings can use everything its host activity's
   * component provides.
   */
  @Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    /**
     * Binds the fragment builder type the fragment component manager asks for.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Serves thirteen fragments, bottom sheets and dialogs, including the TV ones. A fragment must
   * have its injector interface listed here to be injected. FragmentEntryPoint gives a fragment
   * its view-model factory, and it builds view-with-fragment components for views inside these
   * fragments.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements DownloadsFragment_GeneratedInjector,
      FavoritesFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      MoreFragment_GeneratedInjector,
      SearchFragment_GeneratedInjector,
      DownloadDialog_GeneratedInjector, 
      ServerSelectionBottomSheet_GeneratedInjector, 
      TvServerSelectionDialogFragment_GeneratedInjector, 
      TvCustomHomeFragment_GeneratedInjector, 
      TvFavoritesFragment_GeneratedInjector, 
      TvHomeFragment_GeneratedInjector, 
      TvMoreFragment_GeneratedInjector, 
      TvSearchFragment_GeneratedInjector, 
      dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Builder reached through FragmentComponentManager's entry point on ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Installed in ActivityC, so views not tied to a fragment get a component whose parent is the
   * activity component.
   */
  @Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    /**
     * Binds the plain view builder type.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Lists no modules, so it offers only what the library provides for a view plus its ancestors'
   * bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Builder returned through ViewComponentManager's entry point on ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Installed in FragmentC, so views created by a fragment also see that fragment's bindings.
   */
  @Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    /**
     * Binds the builder type used for views that sit inside a fragment.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Like ViewC, it lists no modules and adds only library and ancestor bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Builder reached through the entry point that FragmentC implements.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Installed in ActivityRetainedC, not ActivityC, so view models are siblings of the activity
   * component and cannot reach activity or fragment bindings.
   */
  @Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    /**
     * Binds the view-model builder type the view-model factory uses.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Each BindsModule makes one view model available to the factory reached through
   * ViewModelFactoriesEntryPoint. The factory looks up the requested view model class among these
   * bindings. A view model missing from this list cannot be created by that factory even when its
   * KeyModule is present in ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          DetailViewModel_HiltModules.BindsModule.class,
          DownloadDialogViewModel_HiltModules.BindsModule.class,
          DownloadedEpisodesViewModel_HiltModules.BindsModule.class,
          DownloadsViewModel_HiltModules.BindsModule.class,
          FavoritesViewModel_HiltModules.BindsModule.class,
          FilterFavoritesViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          MainActivityViewModel_HiltModules.BindsModule.class,
          MoreViewModel_HiltModules.BindsModule.class,
          SearchAnimeViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          ServerSelectionViewModel_HiltModules.BindsModule.class,
          WatchActivityViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Builder used each time a view model is created, so each view model gets its own component
    // instance.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installed in SingletonC, so services see only singleton bindings.
   */
  @Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    /**
     * Binds the builder type the service component manager asks for.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Serves a single service, AnimeDownloadService; another service would need its injector
   * interface added here.
   */
  @Subcomponent
  public abstract static class ServiceC implements AnimeDownloadService_GeneratedInjector, dagger.hilt.android.components.ServiceComponent, GeneratedComponent {
    /**
     * Builder obtained through ServiceComponentBuilderEntryPoint on SingletonC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
