package com.belvidor.akiyama.ui.activities.detail;

import J8.d_2;

public final class DetailViewModel_Factory implements d_2 {
  @Override
  public final Object get() {
    throw null;
  }
}
