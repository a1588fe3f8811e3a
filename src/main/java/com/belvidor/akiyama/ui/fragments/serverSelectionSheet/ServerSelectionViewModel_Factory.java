package com.belvidor.akiyama.ui.fragments.serverSelectionSheet;

import inject.InstanceFactory;

public final class ServerSelectionViewModel_Factory implements InstanceFactory {
  @Override
  public final Object get() {
    throw null;
  }
}
