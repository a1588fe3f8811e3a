/*
 * Empty entry point in the fragment component; HiltMoreFragment2 casts its generated component to
 * this type when first attached.
 */
package app.tv.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
        topLevelClass = MoreFragment2.class
)
@GeneratedEntryPoint
public interface MoreFragment2EntryPoint {

}
