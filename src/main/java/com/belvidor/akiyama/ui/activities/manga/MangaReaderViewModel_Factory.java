/*
 * Implements Dagger's Factory interface, whose get is the only way callers obtain an object from
 * it.
 */
package com.belvidor.akiyama.ui.activities.manga;

public final class MangaReaderViewModel_Factory implements dagger.internal.Factory {
  @Override
  public final Object get() {
    // Always throws a NullPointerException.
    throw null;
  }
}
