/*
 * Declares the activity-level component type of the dependency graph. It is an abstract class that
 * gathers the injector and entry-point interfaces of the app's phone and TV activities with Hilt's
 * activity-level framework entry points. ActivityComponentImpl extends it and must implement any
 * abstract method those interfaces declare, such as the inject methods and the fragment, view and
 * view-model builder getters.
 */
package app.di;

import app.schedule.ScheduleActivityInjector;
import app.tv.ui.TvDetailsEntryPoint;
import app.tv.ui.TvHistoryEntryPoint;
import app.tv.ui.TvHomeEntryPoint;
import app.tv.ui.TvSettingsEntryPoint;
import app.ui.callbacks.NotificationsActivityInjector;
import app.ui.handlers3.SettingsActivityInjector;
import app.ui.listeners.PlayerActivityInjector;

import com.belvidor.akiyama.ui.activities.detail.DetailActivityEntryPoint;
import com.belvidor.akiyama.ui.activities.downloads.DownloadsActivity_GeneratedInjector;
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesEntryPoint;
import com.belvidor.akiyama.ui.activities.filterFavorites.FilterFavoritesEntryPoint;
import com.belvidor.akiyama.ui.activities.history.HistoryEntryPoint;
import com.belvidor.akiyama.ui.activities.main.MainEntryPoint;
import com.belvidor.akiyama.ui.activities.main.fragments.search.GenreActivityEntryPoint;
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivityEntryPoint;
import com.belvidor.akiyama.ui.activities.seacrhAnime.SearchAnimeActivityComponent;
import com.belvidor.akiyama.ui.activities.watch.WatchActivityComponent;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The scope annotation ties scoped bindings to one instance of this component, and
 * ActivityComponentBuilderImpl creates one instance per activity. Because the class implements
 * many interfaces, code holding the component can reach an activity's inject or getter methods by
 * casting to the interface it needs. The cast target is an interface, so leaving an entry out of
 * this list still compiles but fails with ClassCastException when that cast runs.
 */
@ActivityScoped
public abstract class ActivityComponentBase implements
        DetailActivityEntryPoint,
        DownloadsActivity_GeneratedInjector,
        DownloadedEpisodesEntryPoint,
        FilterFavoritesEntryPoint,
        HistoryEntryPoint,
        MainEntryPoint,
        GenreActivityEntryPoint,
        MangaReaderActivityEntryPoint,
        NotificationsActivityInjector,
        PlayerActivityInjector,
        ScheduleActivityInjector,
        SearchAnimeActivityComponent,
        SettingsActivityInjector,
        WatchActivityComponent,
        TvDetailsEntryPoint,
        TvHistoryEntryPoint,
        TvHomeEntryPoint,
        TvSettingsEntryPoint,
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint,
        GeneratedComponent {
}
