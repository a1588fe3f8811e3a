/*
 * Factory with no stored dependencies whose get() throws a NullPointerException.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes;

import dagger.internal.Factory;

public final class DownloadedEpisodesViewModel_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
