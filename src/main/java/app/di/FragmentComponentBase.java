/*
 * Declares the fragment-level component type, gathering the inject and entry-point interfaces of
 * the app's phone and TV fragments, dialogs and sheets with Hilt's fragment-level framework entry
 * points. FragmentComponentBuilderImpl builds a HomeFragmentInjector as the concrete class, so any
 * abstract method added through these interfaces must be implemented there.
 */
package app.di;

import app.ui.handlers2.UiFragmentEntryPoint;
import app.tv.home.MoreFragment2EntryPoint;
import app.tv.home.TvScheduleFragmentEntryPoint;
import app.tv.home.FavoritesFragment2EntryPoint;
import app.tv.home.LoadingFragmentEntryPoint;
import app.tv.home.HomeTvFragmentEntryPoint;
import app.tv.launcher.LauncherFragmentEntryPoint;

import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesFragmentEntryPoint;
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragmentEntryPoint;
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragmentEntryPoint;
import com.belvidor.akiyama.ui.activities.main.fragments.search.SearchFragmentEntryPoint;
import com.belvidor.akiyama.ui.fragments.downloadDialog.DownloadDialogComponent;
import com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionSheet_GeneratedInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Fragment-scoped bindings live once per component instance, and each build() call of
 * FragmentComponentBuilderImpl creates a new instance.
 */
@FragmentScoped
public abstract class FragmentComponentBase implements
        UiFragmentEntryPoint,
        FavoritesFragmentEntryPoint,
        HomeFragmentEntryPoint,
        MoreFragmentEntryPoint,
        SearchFragmentEntryPoint,
        DownloadDialogComponent,
        ServerSelectionSheet_GeneratedInjector,
        LauncherFragmentEntryPoint,
        HomeTvFragmentEntryPoint,
        FavoritesFragment2EntryPoint,
        MoreFragment2EntryPoint,
        TvScheduleFragmentEntryPoint,
        LoadingFragmentEntryPoint,
        FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
        GeneratedComponent {
}
