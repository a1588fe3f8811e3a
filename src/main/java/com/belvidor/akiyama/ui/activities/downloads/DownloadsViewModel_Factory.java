/*
 * Raw Factory whose get() yields nothing and throws a NullPointerException.
 */
package com.belvidor.akiyama.ui.activities.downloads;

import dagger.internal.Factory;

public final class DownloadsViewModel_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
