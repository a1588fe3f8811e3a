package com.belvidor.akiyama.ui.activities.main;

public final class MainActivityViewModel_Factory implements J8.d_2 {
  @Override
  public final Object get() {
    throw null;
  }
}
