/*
 * Context-available listener that does a one-time component lookup for its owner activity and
 * picks its path from kind. Each branch casts owner to the base class it expects and returns at
 * once if that activity's injected flag is already set. Otherwise it sets the flag and casts
 * generatedComponent() to the matching entry-point type.
 */
package com.belvidor.akiyama.ui.activities.seacrhAnime;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;

import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity;

import app.tv.ui.SearchActivityBase;
import app.tv.ui.TvSettingsEntryPoint;

import dagger.hilt.internal.UnsafeCasts;

// Runs the Hilt injection once the activity's context is available.
// Kind 0 is the search screen, any other kind the TV settings screen.
public final class SearchAnimeInjector implements OnContextAvailableListener {
  /**
   * Selects the branch in onContextAvailable; SearchAnimeHiltActivity always passes 0.
   */
  public final int kind;
  public final AppCompatActivity owner;

  public SearchAnimeInjector(AppCompatActivity owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onContextAvailable(Context context) {
    switch (kind) {
      case 0: {
        SearchAnimeHiltActivity hiltActivity = (SearchAnimeHiltActivity) owner;
        // The flag lives on the activity rather than the listener, so repeated context callbacks
        // do nothing after the first.
        if (hiltActivity.injected) {
          return;
        }
        hiltActivity.injected = true;
        SearchAnimeActivityComponent component = (SearchAnimeActivityComponent) hiltActivity.generatedComponent();
        SearchAnimeActivity activity = UnsafeCasts.<SearchAnimeActivity>unsafeCast(hiltActivity);
        component.getClass();
        return;
      }
      default: {
        // A non-zero kind paired with an owner that is not a SearchActivityBase fails here with a
        // ClassCastException.
        SearchActivityBase hiltActivity = (SearchActivityBase) owner;
        if (hiltActivity.injected) {
          return;
        }
        hiltActivity.injected = true;
        TvSettingsEntryPoint component = (TvSettingsEntryPoint) hiltActivity.generatedComponent();
        TvSettingsActivity activity = UnsafeCasts.<TvSettingsActivity>unsafeCast(hiltActivity);
        component.getClass();
        return;
      }
    }
  }
}
