/*
 * Empty entry point in the fragment component; HiltFavoritesFragment2 casts its generated
 * component to this type on first attach.
 */
package app.tv.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
        topLevelClass = FavoritesFragment2.class
)
@GeneratedEntryPoint
public interface FavoritesFragment2EntryPoint {

}
