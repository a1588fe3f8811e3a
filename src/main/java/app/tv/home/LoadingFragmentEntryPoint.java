/*
 * Empty entry point for TvSearchFragment; HiltLoadingFragment casts its fragment component to this
 * type on first attach.
 */
package app.tv.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
        topLevelClass = TvSearchFragment.class
)
@GeneratedEntryPoint
public interface LoadingFragmentEntryPoint {

}
