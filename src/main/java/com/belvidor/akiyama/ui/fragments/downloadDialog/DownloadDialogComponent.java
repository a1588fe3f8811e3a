/*
 * Empty entry-point interface tied to DownloadDialogFragment and installed in the fragment
 * component; both onAttach overloads of DownloadDialogHiltFragment cast to this type.
 */
package com.belvidor.akiyama.ui.fragments.downloadDialog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DownloadDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DownloadDialogComponent {
}
