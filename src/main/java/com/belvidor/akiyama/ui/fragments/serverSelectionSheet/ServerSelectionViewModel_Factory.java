/*
 * A javax.inject Provider whose get method is its only member.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet;

import javax.inject.Provider;

public final class ServerSelectionViewModel_Factory implements Provider {
  @Override
  public final Object get() {
    throw null;
  }
}
