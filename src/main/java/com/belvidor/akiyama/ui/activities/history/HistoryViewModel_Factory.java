package com.belvidor.akiyama.ui.activities.history;

public final class HistoryViewModel_Factory implements J8.d_2 {
  @Override
  public final Object get() {
    throw null;
  }
}
