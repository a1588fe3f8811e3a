package app.ui.handlers2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Fragment component entry point; FragmentComponentBase implements it, and nothing reads members
 * from it.
 */
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface UiFragmentEntryPoint {
}
