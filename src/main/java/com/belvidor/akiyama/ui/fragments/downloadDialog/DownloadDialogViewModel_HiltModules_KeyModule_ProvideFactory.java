/*
 * Provider whose get() returns DownloadDialogViewModel's fully qualified class name as a String;
 * the static block in InstanceHolder creates one instance when that class initializes.
 */
package com.belvidor.akiyama.ui.fragments.downloadDialog;

public final class DownloadDialogViewModel_HiltModules_KeyModule_ProvideFactory implements javax.inject.Provider {
  @Override
  public final Object get() {
    return "com.belvidor.akiyama.ui.fragments.downloadDialog.DownloadDialogViewModel";
  }

  public static final class InstanceHolder {
    static {
      new DownloadDialogViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    private InstanceHolder() {
    }
  }
}
