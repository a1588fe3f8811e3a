/*
 * Declares a Dagger Hilt entry point, installed in the activity component, through which
 * DownloadsActivity receives its injected members.
 */
package com.belvidor.akiyama.ui.activities.downloads;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DownloadsActivity_GeneratedInjector {
  void injectDownloadsActivity(DownloadsActivity downloadsActivity);
}
