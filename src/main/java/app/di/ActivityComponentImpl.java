/*
 * Implements the activity-level component: it fills the injected fields of several activities from
 * providers held by the singleton component, and it hands out builders for the fragment, view and
 * view-model components below it. Each inject method calls its providers' get() when it runs, so
 * it must be called after the singleton component is built and before the activity reads those
 * fields. The view-model key map tells Hilt's default factory which view-model classes this graph
 * can create.
 */
package app.di;

import com.belvidor.akiyama.ui.activities.downloads.DownloadsActivity;
import com.belvidor.akiyama.ui.activities.notifications.NotificationsActivity;
import com.belvidor.akiyama.ui.activities.player.PlayerActivity;
import com.belvidor.akiyama.ui.activities.schedule.ScheduleActivity;
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import java.util.Map;

/**
 * Created by ActivityComponentBuilderImpl.build(); it keeps both parent components so that child
 * builders can reach every enclosing scope.
 */
public final class ActivityComponentImpl extends ActivityComponentBase {
    public final ApplicationComponentImpl singletonComponent;
    /**
     * Alias of this that is passed to child builders, so each fragment component points back at
     * exactly this activity component.
     */
    public final ActivityComponentImpl self = this;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public ActivityComponentImpl(ApplicationComponentImpl singletonComponent,
            ActivityRetainedComponentImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public void injectSettingsActivity(SettingsActivity activity) {
        activity.favoritesRepository = singletonComponent.favoritesRepositoryProvider.get();
        activity.fillerRepository = singletonComponent.fillerRepositoryProvider.get();
        activity.watchedRepository = singletonComponent.watchedRepositoryProvider.get();
    }

    @Override
    public void injectNotificationsActivity(NotificationsActivity activity) {
        activity.notificationDao = singletonComponent.notificationDaoProvider.get();
    }

    @Override
    public void injectDownloadsActivity(DownloadsActivity activity) {
        // No injected members: its view model comes from the Hilt factory.
    }

    /**
     * The player has the largest set of dependencies: both caches, the data repositories, the
     * network source and the downloads DAO, each pulled from a singleton provider when this method
     * runs.
     */
    @Override
    public void inject(PlayerActivity activity) {
        activity.downloadCache = singletonComponent.downloadCacheProvider.get();
        activity.streamingCache = singletonComponent.streamingCacheProvider.get();
        activity.watchedRepository = singletonComponent.watchedRepositoryProvider.get();
        activity.episodesRepository = singletonComponent.episodesRepositoryProvider.get();
        activity.favoritesRepository = singletonComponent.favoritesRepositoryProvider.get();
        activity.fillerRepository = singletonComponent.fillerRepositoryProvider.get();
        activity.networkDataSource = singletonComponent.networkDataSourceProvider.get();
        activity.downloadsDao = singletonComponent.downloadsDaoProvider.get();
    }

    @Override
    public void injectScheduleActivity(ScheduleActivity activity) {
        activity.favoritesRepository = singletonComponent.favoritesRepositoryProvider.get();
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // Each call returns a new builder carrying all three enclosing components; the fragment
        // must still be supplied before its build().
        return new FragmentComponentBuilderImpl(singletonComponent, activityRetainedComponent, self);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Rebuilds the key map and creates a fresh view-model component builder on every call; the
        // keys say which view-model classes Hilt may create through that builder.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                getViewModelKeys(), new ViewModelComponentBuilderImpl(singletonComponent, activityRetainedComponent));
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        return new ViewModelComponentBuilderImpl(singletonComponent, activityRetainedComponent);
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
        String[] laterKeys = {"com.belvidor.akiyama.ui.activities.history.HistoryViewModel",
                "com.belvidor.akiyama.ui.activities.main.fragments.home.HomeViewModel",
                "com.belvidor.akiyama.ui.activities.main.MainActivityViewModel",
                "com.belvidor.akiyama.ui.activities.manga.MangaReaderViewModel",
                "com.belvidor.akiyama.ui.activities.main.fragments.more.MoreViewModel",
                "com.belvidor.akiyama.ui.activities.seacrhAnime.SearchAnimeViewModel",
                "com.belvidor.akiyama.ui.activities.main.fragments.search.SearchViewModel",
                "com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionViewModel",
                "com.belvidor.akiyama.ui.activities.watch.WatchActivityViewModel"};
        // Slots 0 to 5 are filled directly and slots 6 to 14 come from laterKeys. For example,
        // laterKeys[0], the history view model, lands in keys[6], and laterKeys[8], the watch view
        // model, lands in keys[14].
        Object[] keys = new Object[15];
        keys[0] = "com.belvidor.akiyama.ui.activities.detail.DetailViewModel";
        keys[1] = "com.belvidor.akiyama.ui.fragments.downloadDialog.DownloadDialogViewModel";
        keys[2] = "com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesViewModel";
        keys[3] = "com.belvidor.akiyama.ui.activities.downloads.DownloadsViewModel";
        keys[4] = "com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesViewModel";
        keys[5] = "com.belvidor.akiyama.ui.activities.filterFavorites.FilterFavoritesViewModel";
        // The length 9 matches laterKeys exactly. A shorter laterKeys makes arraycopy throw
        // IndexOutOfBoundsException, and a longer one has its extra names dropped.
        System.arraycopy(laterKeys, 0, keys, 6, 9);
        // The array length and this count are both 15. When adding a key, change them together.
        // Hilt reads the keys as a class-keyed map; each name maps to false (no assisted factory).
        com.google.common.collect.ImmutableMap.Builder<String, Boolean> keyMap = com.google.common.collect.ImmutableMap.builderWithExpectedSize(15);
        // A slot left null makes put throw NullPointerException, and a name listed twice makes
        // buildOrThrow throw IllegalArgumentException.
        for (Object key : keys) {
            keyMap.put((String) key, false);
        }
        // Wraps the string-keyed map as the Class-keyed map that the return type requires, so
        // lookups go by class name.
        return dagger.internal.LazyClassKeyMap.of(keyMap.buildOrThrow());
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
        // Unlike the other builders here, this one is created without references to any enclosing
        // component.
        return new ViewComponentBuilderImpl();
    }
}
