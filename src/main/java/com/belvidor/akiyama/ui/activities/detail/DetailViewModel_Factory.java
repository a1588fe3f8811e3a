/*
 * Raw Provider whose get() returns no value and throws a NullPointerException.
 */
package com.belvidor.akiyama.ui.activities.detail;

import javax.inject.Provider;

public final class DetailViewModel_Factory implements Provider {
  @Override
  public final Object get() {
    throw null;
  }
}
