package app.tv.launcher;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Empty: the Hilt fragment component implements it, and HiltServerSelectionSheet only casts to it.
 */
@InstallIn({FragmentComponent.class})
@OriginatingElement(
        topLevelClass = ServerSelectionSheet.class
)
@GeneratedEntryPoint
public interface LauncherFragmentEntryPoint {

}
