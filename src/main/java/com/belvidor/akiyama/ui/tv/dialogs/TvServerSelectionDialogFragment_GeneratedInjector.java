/*
 * Declares one method through which a component sets injected fields on a
 * TvServerSelectionDialogFragment instance.
 */
package com.belvidor.akiyama.ui.tv.dialogs;

public interface TvServerSelectionDialogFragment_GeneratedInjector {
  void injectTvServerSelectionDialogFragment(
      TvServerSelectionDialogFragment tvServerSelectionDialogFragment);
}
