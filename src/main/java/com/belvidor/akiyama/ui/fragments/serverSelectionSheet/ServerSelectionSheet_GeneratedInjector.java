/*
 * An empty Hilt entry point installed in FragmentComponent and tied to ServerSelectionSheet; the
 * sheet's base class casts its component to this type in onAttach.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ServerSelectionSheet.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ServerSelectionSheet_GeneratedInjector {
}
