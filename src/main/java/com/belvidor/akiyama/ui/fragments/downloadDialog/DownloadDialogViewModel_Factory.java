/*
 * Provider whose get() returns no value; throw null raises a NullPointerException on every call.
 */
package com.belvidor.akiyama.ui.fragments.downloadDialog;

public final class DownloadDialogViewModel_Factory implements javax.inject.Provider {
  @Override
  public final Object get() {
    throw null;
  }
}
