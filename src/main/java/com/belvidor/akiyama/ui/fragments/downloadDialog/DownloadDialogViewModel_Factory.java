package com.belvidor.akiyama.ui.fragments.downloadDialog;

/**
 * Factory type paired with DownloadDialogViewModel in the Hilt graph.
 */
public final class DownloadDialogViewModel_Factory implements J8.d_2 {
  @Override
  public final Object get() {
    throw null;
  }
}
