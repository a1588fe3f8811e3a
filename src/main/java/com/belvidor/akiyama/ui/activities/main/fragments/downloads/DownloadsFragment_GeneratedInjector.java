/*
 * Declares one method that fills in a DownloadsFragment's dependencies.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.downloads;

public interface DownloadsFragment_GeneratedInjector {
  void injectDownloadsFragment(DownloadsFragment downloadsFragment);
}
