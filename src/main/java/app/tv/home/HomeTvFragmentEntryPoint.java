/*
 * Empty entry point in the fragment component; HiltHomeTvFragment casts its generated component to
 * it on first attach.
 */
package app.tv.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
        topLevelClass = HomeTvFragment.class
)
@GeneratedEntryPoint
public interface HomeTvFragmentEntryPoint {

}
